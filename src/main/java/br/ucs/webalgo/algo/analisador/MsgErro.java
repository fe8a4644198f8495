package br.ucs.webalgo.algo.analisador;

import java.util.Stack;

/**
 * Classe que guarda a descricao de um erro que ocorre durante o processo.
 * O status fica true enquanto nao houver erro; em caso de erro, fica false
 * e a variavel "erro" guarda a descricao do erro ocorrido.
 *
 */
public class MsgErro
{
    // Status igual a TRUE indica o estado inicial
    public Boolean      status;
    // Descricao do erro ocorrido
    public String       erro;
    
    /**
     * Construtor que inicializa os campos nos valores iniciais apropriados
     */
    public MsgErro()
    { this.status = true;
	  this.erro = ""; }

    /**
     * Gera uma copia do MsgErro com o mesmo estado e a mesma mensagem.
     */
    public static MsgErro clonarErro(MsgErro msgErro)
    {
    	MsgErro       clone;
    	
    	// Eh feita uma copia para outro objeto msgErro e retornada
    	// a copia de referencia
    	clone = new MsgErro();
    	// Both fields hold immutable types, so copying the references detaches the clone from
    	// later reassignments on the original.
    	clone.status = msgErro.status;
    	clone.erro   = msgErro.erro;
    	
		return clone;
    }
    
    // Variaveis para dump de mensagens de erro, compartilhadas por toda a classe.
    private static boolean dumpAtivado = false;
    /**
     * Static, so it is shared by every instance and thread. It stays null until dumpErro runs with
     * dump active.
     */
    private static Stack<MsgErro> dumpErros;
    
    /**
     * Ativa a flag de dump: a partir deste ponto, toda mensagem de erro
     * sera guardada em uma estrutura Stack.
     */
    public static void ativarDump()
    {
    	// Affects only later dumpErro calls. Entries already stored are kept.
    	dumpAtivado = true;
    }
    
    /**
     * Desativa a flag de dump.
     */
    public static void desativarDump()
    {
    	// Does not clear stored entries; LimparDump does that.
    	dumpAtivado = false;
    }
        
    /**
     * Guarda uma copia do MsgErro na estrutura Stack, caso o dump esteja
     * ativado (por meio da funcao ativarDump) e o status indique erro.
     * Se estiver desativado, nao cuida dos erros.
     *
     * @param msgErro
     */
    public static void dumpErro(MsgErro msgErro)
    {
    	// Se o dump nao estiver ativo, nao fara nada em relacao aos erros
    	if (!dumpAtivado)
    		return;
    	
    	// Se ainda nao criou a estrutura de dados para colocar as mensagens de erro,
    	// cria agora! Senao vai dar ponteiro nulo na hora de colocar. :)
    	if (dumpErros == null)
    		dumpErros = new Stack<MsgErro>();
    	
    	// Faz aqui a basica funcao de inserir o erro na estrutura de dados...
    	// (so se status for false, indicando que houve um erro)
    	if (!msgErro.status)
    		dumpErros.push(clonarErro(msgErro));
    }
    
    /**
     * Retorna o pointer para a estrutura contendo as mensagens de erro
     */
    public static Stack<MsgErro> getDump()
    {
    	// Returns null if nothing was ever dumped, and otherwise the live stack rather than a
    	// copy.
    	return dumpErros;
    }
    
    /**
     * Limpa a estrutura de erros, excluindo TODOS os objetos MsgErro
     * que estiverem na stack de MsgErro.
     */
    public static void LimparDump()
    {
    	// Does nothing when the stack was never created. Clearing empties it but keeps the same
    	// Stack object.
    	if (dumpErros == null)
    		return;
    	
    	if (dumpErros.empty())
    		return;
    	
    	dumpErros.clear();
    }
}
