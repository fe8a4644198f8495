package br.ucs.webalgo.algo.analisador;

/**
 * One operation node identified by tipoOP. A member name is kept only for codes Tk_Ponto and Tk_Flecha, and
 * indexes only for code TK_AbreColchete; for any other code these stay null.
 */
public class Operacao extends Constantes
{
	int tipoOP;

	//Nome do campo membro, para operações de campo de registro / ponteiro
	private String nomeCampoMembro;

    private NodoExp indiceVetor;
    private NodoExp indiceMatriz;

	//Struct origem
	private StructType structOrigem;

	public Operacao(int op) {
		tipoOP = op;
	}

	public int getOP() {
		return tipoOP;
	}

	public String getNomeCampoMembro()
	{
		return (nomeCampoMembro);
	}

	//Usado para campos de ponteiro / registro
	public Operacao(int op, String campoMembro) {
		this (op);
		if ((tipoOP == Constantes.Tk_Ponto) || (tipoOP == Constantes.Tk_Flecha)) {
			nomeCampoMembro = campoMembro;
		}
	}

	/**
	 * Returns null for any code but 48, even if an index was passed in.
	 */
	public NodoExp getIndiceVetor() {
	    if (tipoOP == Constantes.TK_AbreColchete)
        {
	        return indiceVetor;
        }
	    return null;
    }

	public void setIndiceVetor(NodoExp nodoIndice) {
	    if (tipoOP == Constantes.TK_AbreColchete)
        {
	        indiceVetor=nodoIndice;
        }
    }

	//usado para acesso indexado a vetores
	public Operacao(int op, NodoExp indVet) {
	    this(op);
	    if(tipoOP==Constantes.TK_AbreColchete){
	        setIndiceVetor(indVet);
        }
    }

    public NodoExp getIndiceMatriz() {
	    if (tipoOP == Constantes.TK_AbreColchete)
        {
	        return indiceMatriz;
        }
	    return null;
    }

    public void setIndiceMatriz(NodoExp nodoIndice) {
	    if (tipoOP == Constantes.TK_AbreColchete)
        {
	        indiceMatriz=nodoIndice;
        }
    }

    /**
     * A one-index access uses the two-argument constructor and leaves indiceMatriz null.
     */
    public Operacao(int op, NodoExp indVet, NodoExp indMat) {
        this(op);
        if(tipoOP==Constantes.TK_AbreColchete){
            setIndiceVetor(indVet);
            setIndiceMatriz(indMat);
        }
    }

    //Retorna a struct origem desta operação
	public StructType getStructOrigem()
	{
		return(structOrigem);
	}

	//Seta o tipo da struct origem, para as operações de campo de registro
	public void setStructOrigem(StructType inSt) {
		if (inSt == null) {
			return;
		}
		structOrigem = inSt;
	}

	public Operacao(int op, String campoMembro, StructType inSt) {
		this(op, campoMembro);

		if ((tipoOP == Constantes.Tk_Ponto) || (tipoOP == Constantes.Tk_Flecha)) {
			setStructOrigem(inSt);
		}
	}
}
