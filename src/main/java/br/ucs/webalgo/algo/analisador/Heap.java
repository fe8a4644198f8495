package br.ucs.webalgo.algo.analisador;

import java.util.LinkedList;

/**
 * <class>Heap</class> - Gerencia os trechos de memória livres e ocupados.
 */
public class Heap {

     
     // Armazena a memoria livre
     private LinkedList<MemoryChunk> memoria;
     /**
      * Occupied chunks, kept in ascending order of start address by encaixaTrechoOcupadoNaLista.
      * memoria holds the free chunks.
      */
     private LinkedList<MemoryChunk> alocada;
     
     /**
      * Stays zero until resetaMemoria is called. Until then memoria is empty and every allocation
      * returns null.
      */
     private int tamanhoMaximoEmBytes = 0;
     
     // Pattern
     private static Heap singleton;
     
     /** Recupera a instância única da classe Heap
      * @return Heap Retorna a SingleTon da classe Heap
      */
     public static Heap GetHeap() {
    	 // Created on the first call. All callers share one heap, so resetaMemoria affects every
    	 // user.
    	 if(singleton == null) {
    		 singleton = new Heap();
    	 }
    	 
    	 return singleton;
     }
     
     /** Método que recupera o tamanho em bytes
      * @return Tamanho em Bytes
      */
     public int getTamanhoEmBytes() {
    	 return tamanhoMaximoEmBytes;
     }
     
     /** Método que recupera memória livre
     * @return Retorna memória livre
     */
    public String toStringMemoriaLivre() {
      String str = "\tMem\u00c3\u00b3ria Livre:\n";
      for(MemoryChunk chunk:memoria) {
         str+="\t\t"+chunk.toString();
      }
      return str;
     }
     
     /** Método que recupera memória alocada
      * @return Retorna memória alocada
      */
     public String toStringMemoriaAlocada() {
      String str = "\tMem\u00c3\u00b3ria Ocupada:\n";
      for(MemoryChunk chunk:alocada) {
        str+="\t\t"+chunk.toString();
      }
      return str;
     }
     
     /** Método que retorna os dois métodos toStringMemoriaLivre e toStringMemoriaAlocada
      * 
      * @see Heap#toStringMemoriaAlocada()
      * @see Heap#toStringMemoriaLivre()
      * 
      * @return Estado da heap
      */
     @Override
     public String toString() {
    	 String str = "Estado da Heap:\n";
    	 str+=this.toStringMemoriaLivre();
    	 str+=this.toStringMemoriaAlocada();
    	 return str;
     }
     
     private Heap() {
    	 memoria = new LinkedList<MemoryChunk>();  // O Chunk de Memória Livre
    	 alocada = new LinkedList<MemoryChunk>();  // O Chunk de Memória Ocupada
     }
     
     /**Método para informar o espaço ainda disponível em memória
      * @return Espaço disponível em bytes
      */
     public int getEspacoDisponivel() {
         // Free space is the total minus the sizes of the occupied chunks: 1000 bytes with chunks
         // of 100 and 250 occupied leaves 650.
         int espacoDisponivelEmBytes  = this.tamanhoMaximoEmBytes;
         
         for(MemoryChunk chunk:alocada) {
            espacoDisponivelEmBytes -= chunk.getTamanhoEmBytes();
         }        
         return espacoDisponivelEmBytes;
     }
     
     /**
      * Adiciona um trecho ocupado na lista alocada encaixando-o de forma ordenada ascendente com
      * relação ao endereço inicial dos trechos ocupados.
      * @param memoriaAlocada Trecho de memória ocupado que será adicionado na lista.
      */
     private void encaixaTrechoOcupadoNaLista(MemoryChunk memoriaAlocada) {
    	 // Verifica se trecho está realmente ocupado
    	 if(!memoriaAlocada.estaOcupado()) {
    		 // Free chunks are ignored without an error, so alocada only ever receives occupied
    		 // chunks.
    		 return;
    	 }
    	 
    	 // Percorre a lista até encontrar a posição de um trecho com o endereço inicial maior
    	 // que o trecho de memória ocupada a ser inserido e somente quando ele encontrar a posição correta
    	 // é que fará a inserção na lista.
    	 MemoryChunk trechoAtual;
    	 int j;
    	 for(j = 0; j < alocada.size(); j++) {
    		trechoAtual = alocada.get(j);
    		// The test is strictly greater, so a chunk with the same start address goes after the
    		// chunks already there.
    		if(trechoAtual.getEnderecoInicial() > memoriaAlocada.getEnderecoInicial()) {
    			break;
    		}
    	 }
    	 
    	 // Insere na posição encontrada
    	 alocada.add(j,memoriaAlocada);   	 
     }
     
     
     /**
      * Recebe um objeto instanciado e aloca memória para o mesmo.
      * @param objeto Objeto instanciado de uma classe OTipo e com o seu tamanho em bytes já calculado.
      * @param msgErro Captura qualquer exceção ocorrida durante o carregamento dos dados
      * @return MemoryChunk Será o trecho de memória ocupada alocado para o objeto ou null caso
      * 	haja algum erro que impeça a alocação.
      */
     public MemoryChunk alocaMemoria(OTipo objeto, MsgErro msgErro) {
         // Instancia objeto para trecho de memória livre
         MemoryChunk memoriaAlocada = null;
         
         // Pega o tamanho em bytes do objeto
         int tamanhoNecessario = objeto.getTamanhoEmBytes();
         
    	 // Inicia loop para procurar na lista o espaço de memória livre
         // que cobre o espaço necessário para alocar o objeto 
         for(int i = 0; i < memoria.size(); i++) {
         	// Pega memória atual
        	memoriaAlocada = memoria.get(i);
        	
        	// Avisa se houver algum trecho Ocupado
        	if(memoriaAlocada.estaOcupado()) {
        		// The free list must never hold an occupied chunk. Finding one aborts the whole
        		// allocation with no change to either list.
        		msgErro.status = false;
	            msgErro.erro ="Erro de desenvolvimento - Encontrado trecho de mem\u00c3\u00b3ria ocupado"
	            			+" na lista de trechos disponveis.";
	            return null;
        	}
        	
        	// Calcula a sobra de espaço
            int tamanhoTrechoAtual = memoriaAlocada.getTamanhoEmBytes();
            // First fit: the scan takes the first free chunk whose surplus is not negative, not
            // the tightest one.
            int tamanhoDeSobra = tamanhoTrechoAtual - tamanhoNecessario;
            
            // Se o tamanho do trecho está perfeito e não deixa sobra
            if(tamanhoDeSobra == 0) {
         	   // Define que o objeto ocupa o trecho
         	   memoriaAlocada.setObjetoOcupando(objeto);
         	   
         	   // Remove trecho da lista de trechos livres
                memoria.remove(i);
                
             	// Insere o trecho de memória ocupado na lista referente somente aos trechos ocupados
                encaixaTrechoOcupadoNaLista(memoriaAlocada);
                
                // Trecho de memória encontrado e perfeitamente ajustado
                break;
            }
            // Se houver sobra, divide o trecho; se a sobra for negativa o trecho é muito pequeno
            else if(tamanhoDeSobra > 0) {
            	// Calcula o endereço inicial da sobra
            	int enderecoInicial = memoriaAlocada.getEnderecoInicial() + tamanhoNecessario;
            	
            	// Cria trecho de memória com sobra
            	MemoryChunk trechoDeSobra = MemoryChunk.CriaMemoryChunkLivre(enderecoInicial, tamanhoDeSobra);
            	
            	// Remove antigo trecho da memória livre
                memoria.remove(i);
                
                // Adiciona trecho da sobra na memória livre
                memoria.add(i, trechoDeSobra);
                
                // Cria trecho ocupado
                enderecoInicial = memoriaAlocada.getEnderecoInicial();
                // Example: a free chunk at 0 with 1000 bytes and a 120-byte request give an
                // occupied chunk at 0 of 120 bytes and a free chunk at 120 of 880 bytes. The free
                // chunk keeps the old one's place. The exact-fit branch instead moves the same
                // chunk object into alocada.
                memoriaAlocada = MemoryChunk.CriaMemoryChunkOcupado(enderecoInicial, tamanhoNecessario, objeto);

                // Insere o trecho de memória ocupado na lista referente somente aos trechos ocupados
                encaixaTrechoOcupadoNaLista(memoriaAlocada);
                
                // Trecho de memória encontrado e ajustado
                break;
            }
         }

         // Nenhum trecho livre comporta o objeto: o último examinado continua livre e não é devolvido.
         if(memoriaAlocada != null && !memoriaAlocada.estaOcupado()) {
        	 return null;
         }
         // With an empty free list this is null.
         return memoriaAlocada;
     }
     
     /**
      * Devolve um trecho de memória ocupado à lista de trechos de memória livres.
      * @param trechoALiberar trecho de memória Ocupada a ser liberada
      * @param msgErro Captura qualquer exceção ocorrida durante o carregamento dos dados
      */
     public void liberaMemoria(MemoryChunk trechoALiberar, MsgErro msgErro) {
         // Primeiro verifica se o trecho de memória fornecido realmente está ocupado.
         // Não é possível desalocar o que já está desalocado.
         if(!trechoALiberar.estaOcupado()) {
        	// Freeing a chunk that is already free only reports the error. Neither list changes.
        	msgErro.status = false;
            msgErro.erro = "Erro de desenvolvimento - Ocorreu tentativa de desalocar um trecho de mem\u00c3\u00b3ria livre.";
            return;
         }
         
         // Remove trecho da lista de trechos ocupados
         int i = alocada.indexOf(trechoALiberar);
         // The chunk must be one held in alocada. For any other chunk indexOf gives -1, and
         // remove(-1) throws IndexOutOfBoundsException.
         alocada.remove(i);
         
         // Define o objeto que antes ocupava o trecho como null
         trechoALiberar.setObjetoOcupando(null);
         
         MemoryChunk trechoAtual;
         MemoryChunk trechoASeguir;
         int enderecoFinalALiberar;
         int enderecoInicialASeguir = 0;
         // When no free chunk follows or touches it (memoria empty included), the released chunk is
         // appended at the end of the free list after the loop.
         int tamanhoEmBytes;
         int j;
         // Inicia loop até encaixar trecho naturalmente na lista de trechos livres
         for (j = 0; j < memoria.size(); j++) {
        	 trechoAtual = memoria.get(j);
        	 
        	// Merge test: if the current free chunk starts where the released one ends, the two are
        	// joined from the released start. Example: a released chunk at 100 of 100 bytes ends at
        	// 200, and with a free chunk of 300 bytes at 200 they become one free chunk of 400 bytes.
        	enderecoFinalALiberar = trechoALiberar.getEnderecoFinal();
        		 
            // CASO ESPECIAL - CONTIGUIDADE
            if (trechoAtual.getEnderecoInicial() == enderecoFinalALiberar) { // Se existe contigüidade
               // Remove o chunk atual
               memoria.remove(j);
               
               // Obtém novo tamanho resultante levando em conta a contigüidade
               tamanhoEmBytes = trechoALiberar.getTamanhoEmBytes() + trechoAtual.getTamanhoEmBytes();
               
               // Cria trecho livre com o novo tamanho obtido, levando em consideração o endereço
               // do trecho que está sendo desalocado para fazer a contigüidade
               trechoAtual = MemoryChunk.CriaMemoryChunkLivre(trechoALiberar.getEnderecoInicial(), tamanhoEmBytes);
               
               // Encaixa o trecho atual na lista de trechos livres
               memoria.add(j, trechoAtual);
               
               // Trecho a ser liberado já se encaixou na lista
               break; 
            }

            // Verifica se o PRÓXIMO trecho existe
            if (j+1 == memoria.size()) {
            	// Se não existe trecho seguinte então define o trecho seguinte como null
            	trechoASeguir = null;
            } else {
            	// Se existe trecho seguinte então recupera o mesmo
            	trechoASeguir = memoria.get(j+1);
            	
                // Atualiza o endereço inicial a seguir
           	    enderecoInicialASeguir = trechoASeguir.getEnderecoInicial();
            }
            
            // Encosta-se ou está encostado à esquerda
    		if (trechoAtual.getEnderecoFinal() == trechoALiberar.getEnderecoInicial()) {
                // Obtém tamanho em bytes total do trecho com a contigüidade na esquerda
                tamanhoEmBytes = trechoAtual.getTamanhoEmBytes() + trechoALiberar.getTamanhoEmBytes();
    			
                // Encosta-se à direita (logo, à esquerda e à direita)
        		if (trechoASeguir != null && enderecoInicialASeguir - 1 <= trechoALiberar.getEnderecoFinal()) {
        			// Atualiza o tamanho total tamanho com a contigüidade à direita
                    tamanhoEmBytes += trechoASeguir.getTamanhoEmBytes();
                    
                    // Atualiza o trecho com o endereço inicial e o tamanho calculado
                    trechoAtual = MemoryChunk.CriaMemoryChunkLivre(trechoAtual.getEnderecoInicial(), tamanhoEmBytes);
                    
                    //Remove o chunk que o trecho está encostando na esquerda
                    memoria.remove(j);
                    
                    // Remove o chunk que o trecho está encostando na direita
                    memoria.remove(j);
                    
                    // Adiciona o trecho com os novos dados
                    memoria.add(j, trechoAtual);
        		} else {
                    // Cria o trecho com o endereço inicial atual e o tamanho calculado
        			trechoAtual = MemoryChunk.CriaMemoryChunkLivre(trechoAtual.getEnderecoInicial(), tamanhoEmBytes);
        			
                    // Remove o chunk que o trecho está encostando na esquerda
                    memoria.remove(j);
                    
                    // Adiciona o trecho com os novos dados
        			memoria.add(j, trechoAtual);        			
        		}
                
                // Each merge branch above rewrites the free list and then ends the scan.
                break;
            } else if (trechoAtual.getEnderecoInicial() > enderecoFinalALiberar)
            {
            	// Insere o trecho liberado antes do trecho atual
                memoria.add(j, trechoALiberar);
                break;
            }
            // Sem contigüidades aparentes
            else {
            	continue;
            }
         }
         // Depois de todos os trechos livres (ou com a lista vazia)
         if (j == memoria.size()) {
        	 memoria.add(trechoALiberar);
         }
     }
     
     /**
      * Desaloca memória de um objeto e modifica o estado da heap
      * @param objeto Objeto a ter sua memória desalocada
      * @param msgErro Captura qualquer exceção ocorrida durante a execução da função
      */
     public void liberaMemoria(OTipo objeto, MsgErro msgErro) {
         MemoryChunk trechoALiberar = objeto.getMemoriaAlocada();
    	 // An object without a chunk is ignored, and no error is reported.
    	 if(trechoALiberar == null) {
    		 return;
    	 }
    	 
    	 // The object's chunk reference is cleared after this call even when the chunk was
    	 // reported as already free.
    	 liberaMemoria(trechoALiberar, msgErro);
    	 
         // Informa ao objeto que o mesmo não possui mais trecho de memória exclusivo
         objeto.setMemoriaAlocada(null);
     }
     
     /**
      * Zera o estado da memória considerando a quantidade pré-determinada
      * @param inTamanhoMaximoEmBytes Tamanho máximo permitido pela memória em bytes
      */
     public void resetaMemoria(int inTamanhoMaximoEmBytes) {
    	 this.tamanhoMaximoEmBytes = inTamanhoMaximoEmBytes;
         alocada.clear();
         // Previous chunks are dropped as a whole. Nothing here tells objects that still hold one
         // of them.
         memoria.clear();
         
         // Cria trecho com toda a memória disponível
         memoria.add(MemoryChunk.CriaMemoryChunkLivre(0, this.tamanhoMaximoEmBytes));
     }
     
     /**
      * Zera o estado da memória considerando os 1 mil bytes de memória.
      */
     public void resetaMemoria() {
    	 resetaMemoria(1000);
     }

     /**
      * Método usado por outro objeto para informar se ainda existe memória ocupada.
      * @return Retorna true caso ainda exista memória ocupada e false caso contrário.
      */
     public boolean existeMemoriaOcupada() {
         return ((!alocada.isEmpty()));
     }
     

     /**
      * Devolve a primeira memória que ainda consta ocupada.
      * @return Retorna o primeiro trecho de memória encontrado ocupado
      */
     public MemoryChunk getPrimeiraMemoriaOcupada() {
         MemoryChunk m = null;
         
         if (!existeMemoriaOcupada()) {
        	 return null;
         }
        
         if(alocada.size() > 0) {
         	// alocada is kept in address order, so this is the occupied chunk with the lowest
         	// start address.
         	m = alocada.get(0);
         }
         
         return m;
     }
}
