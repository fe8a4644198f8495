/*
 * Singleton in-memory cache that maps each problem type to its array of problem codes, held in a
 * TreeMap ordered by the type's first letter. getSituacao flattens all cached codes, in that type
 * order, into SituacaoProblema entries created with both flags false. Keys are compared by first
 * letter only, which affects contem, obtem and adiciona alike.
 */
package br.ucs.webalgo.business;

import br.ucs.webalgo.model.SituacaoProblema;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class CacheDeProblemas {

	// Ordena os tipos de problema pela primeira letra, na ordem da lista de tipos
	private Map<String, String[]> problemas = new TreeMap<>(new Comparator<String>() {
		// Ranks each key by the position of its first letter in the list; letters outside the list
		// get -1 and sort first. Keys sharing a first letter compare equal, so adding "Cx" after
		// "Ca" replaces the value stored under "Ca", and contem("Cx") is then true. An empty key
		// throws on substring.
		@Override
		public int compare(String o1, String o2) {
			String[] tipos = new String[]{"S", "C", "I", "V", "M", "F", "R", "G"};
		    String s1 = o1.substring(0, 1);
		    String s2 = o2.substring(0, 1);
		    
		    Integer posS1 = -1;
		    for (int i = 0; i < tipos.length; i++) {
				if(s1.equals(tipos[i])) {
					posS1 = i;
				}
			}
		    
		    Integer posS2 = -1;		    
		    for (int i = 0; i < tipos.length; i++) {
				if(s2.equals(tipos[i])) {
					posS2 = i;
				}
			}
		    
		    return posS1.compareTo(posS2);
		}
	});
	
	private static CacheDeProblemas instancia;
	
	public static CacheDeProblemas getInstancia() {
		if(instancia == null) {
			instancia = new CacheDeProblemas();
		}
		return instancia;
	}
	
	private CacheDeProblemas() {
		
	}
	
	public boolean contem(String tipoProblema) {
		return this.problemas.containsKey(tipoProblema);
	}
	
	/**
	 * A null array is stored as an empty one, so getSituacao can loop over every value without a
	 * null check.
	 */
	public void adiciona(String tipoProblema, String[] problemas) {
		if(problemas == null) {
			problemas = new String[0];
		}
		this.problemas.put(tipoProblema, problemas);
	}
	
	public String[] obtem(String tipoProblema) {
		return problemas.get(tipoProblema);
	}
	
	public void limpa() {
		problemas.clear();
	}

	public List<SituacaoProblema> getSituacao() {
		List<SituacaoProblema> list = new ArrayList<SituacaoProblema>();
		
		Iterator it = problemas.entrySet().iterator();
	    while (it.hasNext()) {
	        Map.Entry pair = (Map.Entry)it.next();
	        String[] codigos = (String[]) pair.getValue();
	        for (int i = 0; i < codigos.length; i++) {
				String codigo = codigos[i];
				SituacaoProblema situacao = new SituacaoProblema(codigo, false, false);
				list.add(situacao);
			}
	    }
		
		return list;
	}	
	
}
