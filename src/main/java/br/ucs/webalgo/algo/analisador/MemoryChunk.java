package br.ucs.webalgo.algo.analisador;

/**
 * Representa, de forma abstrata, um bloco de memoria
 *
 */
public class MemoryChunk
{
    /**
     * Estes tambem sao os tamanhos que vamos usar para simular a memoria
     */
	public static final int TAMANHO_BYTES_CHAR 		= 1;
    public static final int TAMANHO_BYTES_INT 		= 4;
    public static final int TAMANHO_BYTES_FLOAT 	= 4;
    public static final int TAMANHO_BYTES_DOUBLE 	= 8;
    public static final int TAMANHO_BYTES_POINTER 	= 8;
    
    /**
     * Retorna o tamanho em bytes de um tipo primitivo, multiplicado
     * pelo numero de linhas e de colunas.
     */
    public static int retornaTamanhoTipoPrimitivo(int tipo, int nroLinhas, int nroColunas)
    {
        int tamanho = 0;
        
        // Each listed type code maps to a byte size. A code not listed leaves tamanho at 0, so the
        // result is 0 whatever the dimensions.
        if (tipo == Constantes.TK_Inteiro)
            tamanho = MemoryChunk.TAMANHO_BYTES_INT;
        else if (tipo == Constantes.TK_Real)
            tamanho = MemoryChunk.TAMANHO_BYTES_FLOAT;
        else if (tipo == Constantes.TK_Real)
            tamanho = MemoryChunk.TAMANHO_BYTES_DOUBLE;
        else if (tipo == Constantes.TK_Char)
            tamanho = MemoryChunk.TAMANHO_BYTES_CHAR;
        else if (tipo == Constantes.TK_Literal)
            tamanho = MemoryChunk.TAMANHO_BYTES_CHAR;
        
        // Example: code TK_Inteiro with 3 rows and 4 columns gives 4 * 3 * 4 = 48 bytes. Zero rows or
        // columns give 0, and the product is not checked for int overflow.
        tamanho *= nroLinhas;
        tamanho *= nroColunas;
            
        return tamanho;
    }
    
    /**
     * Single-dimension form, counted as one column.
     */
    public static int retornaTamanhoTipoPrimitivo(int tipo, int nroLinhas)
    {
        return MemoryChunk.retornaTamanhoTipoPrimitivo(tipo, nroLinhas, 1);
    }
    
    public static int retornaTamanhoTipoPrimitivo(int tipo)
    {
        // Scalar form of one row and one column, so code TK_Inteiro gives 4.
        return MemoryChunk.retornaTamanhoTipoPrimitivo(tipo, 1);
    }

    
    private int                 enderecoInicial;
    private int                 tamanhoEmBytes;
    
    public int getEnderecoInicial()
    {
        return enderecoInicial;
    }
    
    public int getTamanhoEmBytes()
    {
        return tamanhoEmBytes;
    }
    
    public int getEnderecoFinal()
    {
        // The end address is exclusive: a chunk at 100 with 8 bytes ends at 108, where a
        // contiguous next chunk would start.
        return (enderecoInicial + tamanhoEmBytes);
    }
    
    // se NULL, esta livre
    private OTipo     objetoOcupando;
    
    public boolean estaOcupado()
    {
        if (objetoOcupando != null)
            return true;
        return false;
    }
    
    public void setObjetoOcupando(OTipo inObjeto)
    {
        objetoOcupando = inObjeto;
    }
    
    public OTipo getObjetoOcupando()
    {
        return objetoOcupando;
    }
    
    @Override
    public String toString()
    {
        String str = "";
        
        str += enderecoInicial + " até " + getEnderecoFinal() + "\n";
        
        if (estaOcupado())
            str += "Ocupado com " + objetoOcupando.toString();
        else
            str += "Livre";
        
        return str;
    }
  
    // Prefixo para uso com nomes de variaveis de chunks de memoria.
    // No entanto usar SOMENTE o prefixo NAO eh uma boa medida,
    // pois o usuario podera chamar null de MEMCHUNK_NULL...
    // FIXME: tratar esse caso, desconsiderando quando ele encontrar uma variavel
    // de nome MEMCHUNK_NULL.
    private static String       PREFIXO_MEMCHUNK        = "MEMCHUNK_";
    
    /**
     * getNomeVariavelPonteiro reverses this naming.
     */
    public static String getNomeVariavelChunk(String nomePonteiro)
    {
        return (PREFIXO_MEMCHUNK + nomePonteiro);
    }
    
    public static String getNomeVariavelPonteiro(String nomeChunk)
    {
        // replaceAll strips every occurrence of the prefix, not only a leading one, so
        // "MEMCHUNK_MEMCHUNK_p" becomes "p". The prefix holds no regex metacharacters, so it
        // matches literally.
        return nomeChunk.replaceAll(PREFIXO_MEMCHUNK, "");
    }
    
    /**
     * Constructors are private, so instances come only from CriaMemoryChunkLivre and
     * CriaMemoryChunkOcupado.
     */
    private MemoryChunk(int inEnderecoInicial,
                        int inTamanhoEmBytes)
    {
        enderecoInicial = inEnderecoInicial;
        tamanhoEmBytes = inTamanhoEmBytes;
        objetoOcupando = null;
    }
    
    public static MemoryChunk CriaMemoryChunkLivre(int inEnderecoInicial,
                                                   int inTamanhoEmBytes)
    {
        return new MemoryChunk(inEnderecoInicial, inTamanhoEmBytes);
    }

    private MemoryChunk(int inEnderecoInicial,
                        int inTamanhoEmBytes,
                        OTipo inObjeto)
    {
        // Chains to the free-chunk constructor and then sets the occupant. Passing a null object
        // yields a chunk that reports itself free.
        this(inEnderecoInicial, inTamanhoEmBytes);
        setObjetoOcupando(inObjeto);
    }
    
    public static MemoryChunk CriaMemoryChunkOcupado(int inEnderecoInicial,
                                                     int inTamanhoEmBytes,
                                                     OTipo inObjeto)
    {
        return new MemoryChunk(inEnderecoInicial, inTamanhoEmBytes, inObjeto);
    }
    
}
