/*
 * Parses a C-like program into a linked list of Intermediario commands and then steps through
 * them. Analise_Sintatica reads top-level structs, typedefs, variables and functions. comandoC and
 * its helpers emit commands through cadLinha, and the Exp_* methods build NodoExp trees by
 * precedence, descending to F. All methods share the lexer a and the current token t: each starts
 * on its first token and leaves t on the next unread one. Jumps are emitted with placeholder
 * targets that backpatching and backcontinue fill in later. gera_codigo then prepends global
 * initialisers, a call to main and an end command, and flattens the list into vetIntermediario for
 * proximoComando.
 */
package br.ucs.webalgo.algo.analisador;

import br.ucs.webalgo.algo.gui.AlgoPanel;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Stack;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

public class ASintaticoC extends Constantes implements Runnable,IntfASintatico{

  /**
   * Pause point for step mode and breakpoints. run, rune, executaFuncao and proximoComando call
   * mo.espera() before executing and check executarX afterwards, so a stop request made while
   * waiting ends the run.
   */
  public Monitor mo;
  /**
   * Token source for every parse method. The parser switches its flags (novocomando, in_for,
   * aterepita, flag_inicvet, colindent) around particular constructs, and saves and rewinds its
   * position for lookahead.
   */
  public ALexicoC a; //Especializacao do ALexico para a linguagem C.
  /**
   * Current token. A parse method expects t on the first token of its construct and returns with t
   * on the first token it did not consume, so callers read t.getId() right after a call instead of
   * fetching a new token.
   */
  Token t;
  /**
   * Null in headless use, through the RepositorioAvisos constructor. Most uses test for null
   * first, but run, rune and parar call it directly and therefore need a screen.
   */
  AlgoPanel screen;
  /**
   * Receives warnings only when screen is null; see adicionaAviso.
   */
  private RepositorioAvisos repositorioAvisos;

  /**
   * proximoComando clears it when a command fails, and the run loops catch any Throwable into it.
   * run and rodaSincrono set it back to true when they finish, while rune returns it.
   */
  boolean executouOK=true; // Booleano que recebe true se nao houve Exception
                           // na Thread da interpretação do arquivo fonte.
  public boolean executarX=true; //Controla o tipo de execucão: true=Execauta até o final o comando de chamada
  // de uma funcao ij. False=Executa uma unida de programa a cada símbolo de chamada de funcao encontrado.
  @Override
public boolean get_executarX(){
    return executarX;
  }
  @Override
public void set_executarX(boolean valor){
    executarX=valor;
  }

  /**
   * run and rune pick the continuous branch when this is true and the branch that waits on mo
   * before each step when it is false. continua() sets it true again.
   */
  public boolean execTudo=true; // e, Idem ao anterior, mas corresponde ao comando Run em modo Debug.
  @Override
public boolean get_execTudo(){
    return execTudo;
  }
  @Override
public void set_execTudo(boolean valor){
    execTudo=valor;
  }
  /**
   * proximoComando sets this when the current source line has a breakpoint and clears it on every
   * call. The run loops keep looping while it is set even after executarX turned false, and
   * executaFuncao clears it after a function returns.
   */
  private boolean achouBP=false; // Idem ao false do campo executarX, mas tambem testa se ha breakPoints na linha.

  /**
   * Thread created by roda for run(); each call of roda makes a new one.
   */
  Thread th;
  int pilha_retorno[];          // Pilha de indices de linha indicados nas variaveis relativas aos índices nodo_no de pilha_func
  /**
   * pilha_func, pilha_retorno and pilha_reais are parallel 100-slot stacks, all indexed by topo.
   * The *_topo accessors read or write whichever slot topo currently points at, so a new frame's
   * values land in the slot chosen by the last inc_topo.
   */
  OFuncao pilha_func[];
  @Override
public int get_pilha_retorno_topo(){
    return pilha_retorno[topo];
  }
  @Override
public void set_pilha_retorno_topo(int valor){
    pilha_retorno[topo]=valor;
  }
  @Override
public void set_pilha_func_topo(OFuncao valor){
    pilha_func[topo]=valor;
  }
  @Override
public OFuncao get_pilha_func_topo(){
    return pilha_func[topo];
  }


  int SPFunc=0;               //Contador de funcoes encontradas na Pilha de retorno/
  @Override
public int get_SPFunc(){
    return SPFunc;
  }
  @Override
public void inc_SPFunc(){
    SPFunc++;
  }
  @Override
public void dec_SPFunc(){
    SPFunc--;
  }
  NodoExp pilha_reais[];        //Pilha de Ponteiros para objetos NodoExp, referentes aos parametros reais das chamadas de funcao
  @Override
public NodoExp get_pilha_reais_topo(){
    return pilha_reais[topo];
  }
  @Override
public void set_pilha_reais_topo(NodoExp valor){
    pilha_reais[topo]=valor;
  }


  int topo=0; 				// indice para o inicio da ultima funcao chamada. Nao eh necessario
                          // usar na pilha_retorno, pq apenas um ponteiro de indice (pilha_func) eh suficiente.
  @Override
public int get_topo(){
    return topo;
  }

  @Override
public void dec_topo(){
    topo--;
  }
  @Override
public void inc_topo(){
    topo++;
  }

  /**
   * Instruction counter. algoritmo, algoritmo_valida and rodaSincrono reset it to 0, and it
   * otherwise changes only through the interface methods.
   */
  int cont_inst;
  @Override
public void inc_cont_inst(){
    cont_inst++;
  }
  @Override
public void dec_cont_inst(){
    cont_inst--;
  }
  @Override
public int get_cont_inst(){
    return cont_inst;
  }

  int nivel_escopo=0; 		// Guarda o nivel de encapsulamento de escopo de uma ij. Associado a uma variavel
                                 // que identifica uma Funcao.
  NodoExp chamadas_pendentes[];
  int pendentes=0; 				// Total de nodos existentes na pilha de chamadas de ijs pendentes.
  /**
   * Number of commands appended through cadLinha and cadLinhaInic. It is also the global index the
   * next appended command will receive, so jump targets, function entry points and the size of
   * vetIntermediario are all taken from it. para lowers it while its increment commands are
   * detached.
   */
  int totalLinhas=0;
  /**
   * Counted by cadLinhaInicializacao for global initialisers. gera_codigo adds those commands to
   * totalLinhas through cadLinhaInic instead.
   */
  int totalLinhasinic=0;
  OTipo primeiroPonteiroVariaveis=null;
  /**
   * Head of the function list, linked through proximo in declaration order; confFunc returns the
   * first match.
   */
  OFuncao primeiraFuncao=null;
  /**
   * Saved lexer positions keyed by (method, label). Each key holds a stack, so a recursive call of
   * the same method can save its own position without overwriting the caller's.
   */
  private HashMap<IdPosALexico,Stack<PosicaoALexico>> mapaPontosRetorno;

  /**
   * Pushes the current lexer state and token under the key (nomeMetodo, identificador). Each push
   * must be matched by restauraPontoLeitura or descartaPontoLeitura with the same key; otherwise a
   * later restore with that key would pop this stale entry instead of its own.
   */
  private void guardaPontoLeitura(String nomeMetodo,String identificador)
  {
    if(mapaPontosRetorno==null)
      mapaPontosRetorno=new HashMap<IdPosALexico,Stack<PosicaoALexico>>();
    IdPosALexico idPosicao=new IdPosALexico(nomeMetodo,identificador);
    PosicaoALexico posicao=new PosicaoALexico(this.a,this.t);
    Stack<PosicaoALexico> pilhaPontosRecursivos=mapaPontosRetorno.get(idPosicao);
    if(pilhaPontosRecursivos==null)
    {
      pilhaPontosRecursivos=new Stack<PosicaoALexico>();
      mapaPontosRetorno.put(idPosicao,pilhaPontosRecursivos);
    }
    pilhaPontosRecursivos.push(posicao);
  }
  /**
   * Pops the most recent position for the key and rewinds both the lexer and t to it. A key that
   * was never saved produces a warning and false, and the lexer stays where it is.
   */
  private boolean restauraPontoLeitura(String nomeMetodo, String identificador)
  {
    IdPosALexico idPosicao=new IdPosALexico(nomeMetodo,identificador);
    Stack<PosicaoALexico> pilhaPontosRecursivos=mapaPontosRetorno.get(idPosicao);
    if(pilhaPontosRecursivos==null)
    {
      adicionaAviso("Erro de programa\u00e7\u00e3oo: N\u00e3o foi poss\u00edvel restaurar o ponto de "
          +"leitura "+identificador+" durante execu\u00e7\u00e3o do M\u00e9todo "+nomeMetodo+". N\u00e3o encontrado.");
      return false;
    }
    PosicaoALexico posicao=pilhaPontosRecursivos.pop();
    if(posicao==null)
    {
      adicionaAviso("Erro de programa\u00e7\u00e3o: N\u00e3o foi poss\u00edvel restaurar o ponto de "
          +"leitura "+identificador+" durante execu\u00e7\u00e3o do m\u00e9todo "+nomeMetodo+". N\u00e3o encontrado.");
      return false;
    }
    // RestauraPosicao receives this parser as well as the lexer, since the saved position includes
    // the token t.
    posicao.RestauraPosicao(this.a,this);
    return true;
  }
  /**
   * Pops the most recent position for the key without rewinding. This is used when the lookahead
   * turned out to be the real path and the lexer should stay where it is. An unknown key is
   * ignored.
   */
  private void descartaPontoLeitura(String nomeMetodo,String identificador)
  {
    IdPosALexico idPosicao=new IdPosALexico(nomeMetodo,identificador);
    Stack<PosicaoALexico> pilhaPontosRecursivos=mapaPontosRetorno.get(idPosicao);
    if(pilhaPontosRecursivos==null)
      return;
    PosicaoALexico posicao=pilhaPontosRecursivos.pop();
  }
  int linFluxo=0; // Guarda a linha sendo executada. Mas ja decrementada.
  @Override
public int get_linFluxo(){
    return linFluxo;
  }
  @Override
public void set_linFluxo(int valor){
    linFluxo=valor;
  }
  int linglob; // Guarda o total de linhas do algoritmo fonte.
  /**
   * Flat array of the program's commands, filled by gera_codigo so that an array index equals a
   * command number. The run loops read it through linFluxo.
   */
  Intermediario vetIntermediario[];
  /**
   * Head of the command list that cadLinha appends to. Analise_Sintatica and indentaTudo reset it
   * to null before parsing.
   */
  Intermediario primeiraLinha=null;
  /**
   * indentaTudo links it in front of primeiraLinha, and algoritmo_valida resets it.
   */
  Intermediario listaglobal=null;
  Intermediario lista_inic_glob = null ;  // Lista de instrucoes previas ao main.
  /**
   * Set to totalLinhas when parsing starts. run and rune set linFluxo back to it before each new
   * validation input.
   */
  int inicioPrincipal;
  Intermediario nodoL;
  /**
  * Campo do analisador para controle de ativação de escopo de uma struct. Está associado
  * ao retorno de expressões, que são recursivas.
  */
  private int nivelAninhamentoStruct;
  /**
   * Variável de retorno da função resolveMembroStruct. É igual ao parâmetro var
   * da função se não possui campo membro, ou representa um campo membro.
   */
  private OTipo varResolvida;
  /**
   * Tipo do último campo reconhecido de uma operação chamada através das funções resolveMembroStruct.
   */
  private int tipoResolvido;
  /**
   * Se uma vez que varResolvida é uma estrutura composta que referencia uma estrutura aninhada ou um membro de uma estrutura
   * pertencente a uma matriz de estruturas, a função resolveMembroStruct pode ser chamada repetidas vezes de forma recursiva
   * e indiferente ao escopo, até que a referência seja de fato encontrada ou que uma outra restrição de sintaxe não seja
   * obedecida. No entanto, durante a primeira execução o valor retornado em varResolvida representa apenas uma
   * estrutura pertencente a própria variável analisada antes de uma atribuição.
   * Isto pode causar um resultado incorreto, pois o escopo da função poderá ser chamado de forma inidentificável. O campo
   * referenciaNaoResolvida, se true, indica que o parâmetro varResolvida na atribuição não pode ser utilizado, devendo ser
   * obtido outro do valor atual da atribuição em uma classe de coleta de operandos.
   * A classe de coleta de operandos pode recuperar os valores de operações através do método getUltimaOperacaoStruct.
   */
  private Boolean referenciaNaoResolvida;
  /**
   * Queue of member and index steps collected while a reference such as v[i].x or p->y is
   * resolved. F, Exp_Atrib and lista_var create it when needed and clear it before each variable,
   * then copy it into the new NodoExp with transfereOperacoesStructNodo.
   */
  private LinkedList<Operacao> operacoesStruct;
  /**
   * Struct currently being defined by Dec_Struct. Struct and Dec_Instanc_Struct read it right
   * after Dec_Struct returns. A nested definition saves the parent on pilhaStructTypeAtual and
   * restores it afterwards.
   */
  private StructType structTypeAtual;
  /**
   * Enfileira uma nova operação de referência a estruturas compostas. A operação adicionada deve referenciar o operador
   * ponto simples (.) ou ponteiro (->) e o nome do campo referenciado.
   * @param tipoOperacao Operador que referencia a estrutura. Ou '->' ou'.'.
   * @param nomeCampoMembro Nome do campo em que atua o operador.
   * @param inSt referência à estrutura à qual pertence o campo referenciado.
   */
  private void enfileirarOperacaoStruct(int tipoOperacao, String nomeCampoMembro, StructType inSt) {
    // Any operator other than '.' or '->' is dropped silently, so the queue only ever holds member
    // steps or index steps (TK_AbreColchete).
    if (tipoOperacao != Constantes.Tk_Ponto && tipoOperacao != Constantes.Tk_Flecha) { // '.' e '->'
      return;
    }
    operacoesStruct.add(new Operacao(tipoOperacao, nomeCampoMembro, inSt));
  }
  /**
   * Enfileira uma nova operação de referência a vetores de estruturas compostas.
   * @param indiceVetor Expressão retorno do índice da referência ao vetor.
   */
  private void enfileirarOperacaoStruct(NodoExp indiceVetor) {
    // Index step with no origin struct set. It is used when the indexed variable is not a vector
    // of structs.
    Operacao op=new Operacao(Constantes.TK_AbreColchete,indiceVetor);
    operacoesStruct.add(op);
  }
  /**
   * Index step that records the struct type of the indexed vector, so a following '.' can look the
   * member up in inSt through getStructOrigem.
   */
  private void enfileirarOperacaoStruct(NodoExp indiceVetor,StructType inSt) {
    Operacao op=new Operacao(Constantes.TK_AbreColchete,indiceVetor);
    op.setStructOrigem(inSt);
    operacoesStruct.add(op);
  }
  /**
   * Two-index step for a matrix element, e.g. m[i][j], with no origin struct.
   */
  private void enfileirarOperacaoStruct(NodoExp indiceVetor, NodoExp indiceMatriz) {
    Operacao op=new Operacao(Constantes.TK_AbreColchete,indiceVetor,indiceMatriz);
    operacoesStruct.add(op);
  }
  /**
   * Two-index step for a matrix of structs. It records the struct type for the member lookup that
   * follows.
   */
  private void enfileirarOperacaoStruct(NodoExp indiceVetor,NodoExp indiceMatriz,StructType inSt) {
    Operacao op=new Operacao(Constantes.TK_AbreColchete,indiceVetor,indiceMatriz);
    op.setStructOrigem(inSt);
    operacoesStruct.add(op);
  }
  /**
   * Transfere as operações em operacoesStruct, na ordem FIFO, para o nodo, ou seja, depois de chamada
   * o nodo conterá todas as operações na mesma ordem em que foram enfileiradas.
   * @param nodo Nodo que receberá as operações efetuadas.
   */
  private void transfereOperacoesStructNodo(NodoExp nodo) {
    // Copies every queued step in order. operacoesStruct itself is not emptied, so the next
    // variable's parse has to clear it before queuing new steps.
    for (int i = 0; i < operacoesStruct.size(); i++) {
      Operacao op=operacoesStruct.get(i);
      nodo.enfileirarOperacaoStruct(op);
    }
  }
  /**
   * Retorna o último Operacao na pilha de operações armazenadas nesta classe, ou null se a pilha estiver vazia.
   * @return o último Operacao da lista, ou null se não houver nenhum elemento.
   */
  private Operacao getUltimaOperacaoStruct() {
    // When referenciaNaoResolvida is set, this last step is what the next '.', '->' or '[' builds
    // on. An empty queue makes resolveMembroStruct report an internal error.
    int ind=operacoesStruct.size();
    ind--;
    if (ind < 0) {
      return null;
    }
    return operacoesStruct.get(ind);
  }
  /**
   * Função de de verificação e execução de configuração de um campo membro de uma struct.
   * Esta estrutura depende diretamente da estrutura do algoritmo. Portanto é considerado um erro
   * chamar esta função exceto logo após o reconhecimento de um identificador como var.nome.
   * @param var Osjeto OTipo já instanciado e reconhecido durante o processo de análise
   * @param nomeP Nome do escopo que está sendo executado para o caso de alguma descendência recursiva.
   * @return Retorna true quando, se for o caso, reconhece sem erro a existência de um campo da var, ou
   * false caso contrário. Se a variável passada não possui campo membro então o processamento se dá mesmo assim,
   * e, se for uma estrutura composta, a referência pode ser usada pelas funções que necessitarem dela
   * por meio do campo varResolvida.
   */
  private boolean resolveMembroStruct(OTipo var,String nomeP){
    // On entry t is on '.', '->' or '['. On success t is left on the last token of the reference
    // (the member name or the closing ']'), so callers advance with a.nextToken(); the lookahead
    // at the end restores the lexer to make that true. There are two modes. With
    // referenciaNaoResolvida false, a '.' resolves directly to the member's OTipo in varResolvida.
    // With it true, each step is queued in operacoesStruct and only tipoResolvido records the
    // resulting type.
    int tk=t.getId();
    String nomeCampoMembro="";
    StructType st;
    StructMember member=null;
    // Example a.b, where a is a struct variable and no step is pending: the else branch below sets
    // varResolvida to the OTipo of b and queues nothing.
    if (tk == Constantes.Tk_Ponto) { // '.'
      t=a.nextToken();
      tk=t.getId();
    if (tk != Constantes.TK_Ident) { // identificador
      adicionaAviso("Esperava identificador ap\u00f3s o ponto na linha " + t.getLinha() + ". "
              + "Encontrou a palavra '" + t.getLexeme() + "'.");
      return false;
    }
    nomeCampoMembro=t.getLexeme();
      // A step is pending (after '->' or an index), so the member is found from the struct type
      // recorded in the last queued step rather than from var.
      if (referenciaNaoResolvida) {
        Operacao op=getUltimaOperacaoStruct();
        if (op==null) {
          adicionaAviso("Erro de programa\u00e7\u00e3o: Pilha de refer\u00c3\u0192\u00c2\u00aancias da struct n\u00e3o encontrada ao reconhecer o membro '" +
                  nomeCampoMembro + "'.");
          return false;
        } else {
          // The last step was an index, e.g. v[2].x. The origin struct of the indexed vector is
          // where x must be a field.
          if (op.tipoOP == Constantes.TK_AbreColchete) { // '['
            st = op.getStructOrigem();
            if (st == null) {
              adicionaAviso("Erro de programa\u00e7\u00e3o: Imposs\u00edvel resolver o tipo da struct \u00c3\u0192\u00c2\u00a0 qual pertence o campo " +
                  nomeCampoMembro + " requisitado na linha " + t.getLinha() + ".");
              return false;
            }
            member=st.getCampo(nomeCampoMembro);
            if (member == null) {
              adicionaAviso("Struct " + st.getNome() + " n\u00e3o possui o membro " + nomeCampoMembro +
                  " requisitado na linha " + t.getLinha() + ".");
              return false;
            }
          } else {
            // The last step was a member access, e.g. p->s.x. Its member (s) must itself be a
            // struct, and the new name (x) is looked up inside it.
            String nomeStruct=op.getNomeCampoMembro();
            st=op.getStructOrigem();
            member=st.getCampo(nomeStruct);
            if (member == null) {
              adicionaAviso("Struct " + st.getNome() + " n\u00e3o possui o membro " + nomeStruct + " requisitado na linha " +
                  t.getLinha() + ".");
              return false;
            }
            if (!(member instanceof StructType)) {
              adicionaAviso("Identificador '" + nomeStruct + "'" + " n\u00e3o representa uma Struct. Ocorrido na linha " +
                  t.getLinha() + ".");
              return false;
            }
            st=(StructType) member;
            member=st.getCampo(nomeCampoMembro);
            if (member == null) {
              adicionaAviso("Struct " + nomeStruct + " n\u00e3o possui o membro " + nomeCampoMembro + " requisitado na linha " +
                  t.getLinha() + ".");
              return false;
            }
          }
          // The queued '.' step carries st, the struct that owns nomeCampoMembro, so a later step
          // can chain from it.
          tipoResolvido = member.getTipo();
          enfileirarOperacaoStruct(Constantes.Tk_Ponto,nomeCampoMembro,st);
        }
      } else {
        /* Nome do campo membro será utilizado posteriormente como o parâmetro indicador do membro desejado da struct.*/
        if (!(var.IsStruct())) {
          // Direct case: var itself must be a struct instance.
          adicionaAviso("A vari\u00e1vel " + var.nome + " n\u00e3o \u00e9 uma struct e portanto n\u00e3o pode " +
              "conter um membro chamado " + nomeCampoMembro +
              " na linha " + t.getLinha() + ".");
          return false;
        }
        // retornaCampo gives the member's own OTipo. A chain such as a.b.c therefore recurses with
        // that OTipo as var and never touches the queue.
        OTipo membro = var.retornaCampo(nomeCampoMembro);
        if (membro == null) {
          adicionaAviso("Struct " + var.nome + " n\u00e3o possui o membro " +
                        nomeCampoMembro + " requisitado na linha " + t.getLinha() + ".");
          return false;
        }
        varResolvida=membro;
      }
    }
    else if (tk == Constantes.Tk_Flecha) { // '->'
      t=a.nextToken();
      tk=t.getId();
      if (tk != Constantes.TK_Ident) { // identificador
        adicionaAviso("Esperava identificador ap\u00f3s o operador '->' na linha " + t.getLinha() + ". "
              + "Encontrou a palavra '" + t.getLexeme() + "'.");
        return false;
      }
      nomeCampoMembro=t.getLexeme();
      // Pending mode uses the same lookup as the member branch of '.': the previous member must be
      // a struct that contains the new name.
      if (referenciaNaoResolvida) {
        Operacao op=getUltimaOperacaoStruct();
        if (op==null) {
          adicionaAviso("Erro de programa\u00e7\u00e3o: Pilha de refer\u00c3\u0192\u00c2\u00aancias da struct n\u00e3o encontrada ao reconhecer o membro '" +
                        nomeCampoMembro + "'.");
          return false;
        }
        String nomeStruct = op.getNomeCampoMembro();
        st = op.getStructOrigem();
        member = st.getCampo(nomeStruct);
        if (member == null) {
          adicionaAviso("Struct " + st.getNome() + " n\u00e3o possui o membro " +
                        nomeStruct + " requisitado na linha " + t.getLinha() +
                        ".");
          return false;
        }
        if (!(member instanceof StructType)) {
          adicionaAviso("Identificador '" + nomeStruct + "'" +
                        " n\u00e3o representa uma Struct. Ocorrido na linha " +
                        t.getLinha() + ".");
          return false;
        }
        st = (StructType) member;
        member = st.getCampo(nomeCampoMembro);
        if (member == null) {
          adicionaAviso("Struct " + nomeStruct + " n\u00e3o possui o membro " +
                        nomeCampoMembro + " requisitado na linha " + t.getLinha() +
                        ".");
          return false;
        }
      } else {
        // var must be a pointer whose base type is TK_Struct, such as a variable declared struct
        // no *p. A plain struct variable is rejected here.
        if (!(var.getPonteiro() && var.getTipo() == Constantes.TK_Struct)) { // ponteiro para struct
          adicionaAviso("A vari\u00e1vel " + var.nome +
              " n\u00e3o \u00e9 um ponteiro para uma struct, portanto o uso do operador '->' na linha " +
                        t.getLinha() + " \u00e9 inv\u00e1lido.");
          return false;
        }
        st = var.getStructType();
        if (st == null) {
          adicionaAviso("Erro de programa\u00e7\u00e3o: vari\u00e1vel '" + var.nome +
              "' instanciada como tipo struct n\u00e3o tem tipo definido.");
          return false;
        }
        // nomeStruct only feeds the warning text. It is the typedef name when one is set,
        // otherwise the struct's own name.
        String nomeStruct = st.getNomeTipo();
        if (nomeStruct == null || nomeStruct.equals("")) {
          // Sem nome de tipo, usa o nome da própria struct.
          nomeStruct = st.getNome();
        }
        member = st.getCampo(nomeCampoMembro);
        if (member == null) {
          adicionaAviso("Struct " + nomeStruct + " n\u00e3o possui o membro " +
                        nomeCampoMembro + " requisitado na linha " + t.getLinha() +
                        ".");
          return false;
        }
        // From here on the reference is resolved through types. varResolvida stays the pointer
        // variable, which is the variable the caller builds its node for.
        referenciaNaoResolvida = true;
        varResolvida=var;
      }
      tipoResolvido = member.getTipo();
      enfileirarOperacaoStruct(Constantes.Tk_Flecha,nomeCampoMembro,st);
    }
    else if (tk == Constantes.TK_AbreColchete) { // '['
      t=a.nextToken();
      tk=t.getId();
      PNodoExp PNeLin=null,PNeCol=null;
      if(referenciaNaoResolvida)
      {
        Operacao op=getUltimaOperacaoStruct();
        if (op==null) {
          adicionaAviso("Erro de programa\u00e7\u00e3o: Pilha de refer\u00c3\u0192\u00c2\u00aancias da struct n\u00e3o encontrada ao reconhecer o membro '" +
                        nomeCampoMembro + "'.");
          return false;
        }
        nomeCampoMembro = op.getNomeCampoMembro();
        st = op.getStructOrigem();
        member = st.getCampo(nomeCampoMembro);
        if (member == null) {
          adicionaAviso("Struct " + st.getNome() + " n\u00e3o possui o membro " +
                        nomeCampoMembro + " requisitado na linha " + t.getLinha() +
                        ".");
          return false;
        }
        if (!(member.getVetor())) {
          adicionaAviso("ERRO: Campo membro '" + nomeCampoMembro +
                        "' n\u00e3o \u00e9 vetor na linha " +
                        t.getLinha());
          return false;
        }
        tipoResolvido = member.getTipo();
      } else {
        // Non-pending path: varResolvida must already be a vector, and its element type becomes
        // tipoResolvido.
        if(!varResolvida.vetor)
        {
          adicionaAviso("ERRO: Campo membro '" + varResolvida.nome +
                        "' n\u00e3o \u00e9 vetor na linha " +
                        t.getLinha());
          return false;
        }
        tipoResolvido = varResolvida.tipo;
      }
      // Line index expression. It is parsed with Exp_Soma_Sub, so comparison or logical operators
      // cannot appear inside the brackets without parentheses.
      PNeLin=new PNodoExp();
      // Both index expressions must have return type TK_Int. For example, v[i+1] is accepted when i
      // has that type, and it is rejected when i has any other type.
      if (!Exp_Soma_Sub(PNeLin,nomeP))
        return false;
      if(PNeLin.nE.getTipoRetorno()!=Constantes.TK_Int){ // inteiro
        adicionaAviso("ERRO: Tipo da express\u00e3o de \u00edndice deve ser inteiro na linha "+t.getLinha()+".");
        return false;
      }
      // Exp_Soma_Sub leaves t on the first token after the index, which must be ']'.
      tk=t.getId();
      if(tk!=Constantes.TK_FechaColchete){ // ']'
        adicionaAviso("ERRO: Esperava fecha colchetes na linha "+t.getLinha()+".");
        return false;
      }
      else {
        // The reference ends on this ']', as the other steps end on the member name, so the
        // lexer goes back to it below.
        guardaPontoLeitura("resolveMembroStruct","fimIndice");
        t=a.nextToken();
      }
      tk=t.getId();
      // In pending mode, a member declared as a matrix requires a second '[' right after the first
      // index.
      if(referenciaNaoResolvida){
        if (tk != Constantes.TK_AbreColchete && member.getMatriz()) {
          adicionaAviso("ERRO: Campo membro '" + nomeCampoMembro +
                        "' \u00e9 matriz. Esperava [ na linha " + t.getLinha() +
                        ".");
          return false;
        }
      }else if(tk!=Constantes.TK_AbreColchete && varResolvida.inicioC!=-1){
        adicionaAviso("ERRO: Campo membro '" + nomeCampoMembro +
                        "' \u00e9 matriz. Esperava [ na linha " + t.getLinha() +
                        ".");
          return false;
      }
      // Second index. The save point taken at the first ']' is dropped and a new one is taken at
      // the second ']', so the final restore lands on the last ']'.
      if(tk==Constantes.TK_AbreColchete){
        descartaPontoLeitura("resolveMembroStruct","fimIndice");
        t=a.nextToken();
        PNeCol=new PNodoExp();
        if (!Exp_Soma_Sub(PNeCol,nomeP))
          return false;
        if(PNeCol.nE.getTipoRetorno()!=Constantes.TK_Int){
          adicionaAviso("ERRO: Tipo da express\u00e3o de \u00edndice deve ser inteiro na linha "+t.getLinha()+".");
          return false;
        }
        tk=t.getId();
        if(tk!=Constantes.TK_FechaColchete){
          adicionaAviso("ERRO: Esperava fecha colchetes na linha "+t.getLinha()+". Encontrou a palavra '"+
                                t.getLexeme()+"'.");
          return false;
        }else {
          guardaPontoLeitura("resolveMembroStruct","fimIndice");
          t=a.nextToken();
        }
        tk=t.getId();
      }
      // The index step records the struct type only for vectors of structs, which a following '.'
      // needs to find the member.
      if(var.IsVetorStruct()){
        if(PNeCol!=null)
          enfileirarOperacaoStruct(PNeLin.nE,PNeCol.nE, var.getStructType());
        else
          enfileirarOperacaoStruct(PNeLin.nE,var.getStructType());
      }else{
        if(PNeCol!=null)
          enfileirarOperacaoStruct(PNeLin.nE,PNeCol.nE);
        else
          enfileirarOperacaoStruct(PNeLin.nE);
      }
      // After any index the reference is in pending mode. The lexer is then rewound so t sits on
      // the closing ']' again, which matches the other branches that end on the member name.
      referenciaNaoResolvida=true;
      varResolvida=var;
      restauraPontoLeitura("resolveMembroStruct","fimIndice");
      tk=t.getId();
    }
    // oldTk is the token the reference currently ends on, either a member name or ']'. It is used
    // only to reject a third index.
    int oldTk=tk;
    String nomeMetodo="resolveMembroStruct";
    String identificador="verificaChamadaRecursiva";
    // Peeks one token past the reference to see whether it continues.
    guardaPontoLeitura(nomeMetodo,identificador);
    //token anterior já em oldTk.
    t=a.nextToken();
    tk=t.getId();
    // An index on a member reached directly ("a.v[1]") is left to the caller, as on any vector.
    if(tk!=Constantes.Tk_Ponto && tk!=Constantes.Tk_Flecha && (tk!=Constantes.TK_AbreColchete || !referenciaNaoResolvida)){
      restauraPontoLeitura(nomeMetodo,identificador);
      return true;
    }
    // oldTk is ']' and another '[' follows, as in m[1][2][3]; only two dimensions are supported.
    if(tk==Constantes.TK_AbreColchete && oldTk==Constantes.TK_FechaColchete){
      adicionaAviso("Refer\u00c3\u0192\u00c2\u00aancia inv\u00e1lida a estrutura tridimensional na linha "+t.getLinha()+".");
      return false;
    }
    // The reference continues. The lexer stays where it is, so t is on the next operator, and the
    // method recurses with the member or variable resolved so far.
    descartaPontoLeitura(nomeMetodo,identificador);
    return resolveMembroStruct(varResolvida,nomeP);
  }
  /**
   * Parent struct types saved while a nested struct definition is parsed. Dec_Struct pushes the
   * parent, Dec_Instanc_Struct pops it and pushes it back, and Dec_Struct pops it when the nested
   * definition ends.
   */
  private Stack<StructType> pilhaStructTypeAtual=null;
  /**
   * Global struct types. adicionarStructPorNome stores tags under "struct Name" and
   * adicionaStructPorTipo stores typedef names under the bare name, so struct no and a typedef
   * called no can coexist in this one map.
   */
  private HashMap<String,StructType> listaStructTypes;
  /**
   * Global simple typedefs such as typedef int *pint, keyed by TipoSimples.getId().
   */
  private HashMap<String,TipoSimples> listaTiposSimples;
  public void empilhaStructType(StructType struct) {
    // The stack is created on the first push; popping before any push returns null.
    if (pilhaStructTypeAtual==null)
      pilhaStructTypeAtual=new Stack<StructType>();
    pilhaStructTypeAtual.push(struct);
  }
  public StructType desempilhaStructType(){
    if(pilhaStructTypeAtual==null)
      return null;
    return pilhaStructTypeAtual.pop();
  }
  private StructType buscaStructPorNome(String nomeStruct){
    if(listaStructTypes==null)
      return null;
    return listaStructTypes.get("struct "+nomeStruct);
  }
  /**
   * Looks in the function's own struct table first and falls back to the global one, so a struct
   * declared inside a function is found before a global struct with the same tag.
   */
  private StructType buscaStructPorNome(String nomeStruct,OFuncao funcao) {
    if(funcao==null)
      return buscaStructPorNome(nomeStruct);
    StructType st=funcao.buscaStructPorNome(nomeStruct);
    if(st==null)
      st=buscaStructPorNome(nomeStruct);
    return st;
  }
  private StructType buscaStructPorTipo(String nomeTipoComplexo){
    if(listaStructTypes==null)
      return null;
    return listaStructTypes.get(nomeTipoComplexo);
  }
  /**
   * Same local-then-global order for typedef names.
   */
  private StructType buscaStructPorTipo(String nomeTipoComplexo,OFuncao funcao){
    if(funcao==null)
      return buscaStructPorTipo(nomeTipoComplexo);
    StructType st=funcao.buscaStructPorTipo(nomeTipoComplexo);
    if(st==null)
      st=buscaStructPorTipo(nomeTipoComplexo);
    return st;
  }
  private void adicionarStructPorNome(String nomeStruct,StructType struct){
    if(listaStructTypes==null)
      listaStructTypes=new HashMap<String,StructType>();
    listaStructTypes.put("struct "+nomeStruct,struct);
  }
  /**
   * A struct declared inside a function (funcao not null) is stored only in that function's table.
   */
  private void adicionarStructPorNome(String nomeStruct,StructType struct,OFuncao funcao){
    if(funcao==null){
      adicionarStructPorNome(nomeStruct,struct);
      return;
    }
    funcao.adicionarStructPorNome(nomeStruct, struct);
  }
  private void adicionaStructPorTipo(String nomeTipoComplexo,StructType struct){
    if(listaStructTypes==null)
      listaStructTypes=new HashMap<String,StructType>();
    listaStructTypes.put(nomeTipoComplexo, struct);
  }
  private void adicionaStructPorTipo(String nomeTipoComplexo,StructType struct,OFuncao funcao){
    if(funcao==null){
      adicionaStructPorTipo(nomeTipoComplexo,struct);
      return;
    }
    funcao.adicionaStructPorTipo(nomeTipoComplexo, struct);
  }
  /**
   * A simple typedef goes to the table of the function it belongs to, or to the global table when
   * getFuncao() is null.
   */
  private void adicionaTipoSimples(TipoSimples tp){
    if(tp.getFuncao()!=null){
      tp.getFuncao().adicionaTipoSimples(tp);
      return;
    }
    if(listaTiposSimples==null)
      listaTiposSimples=new HashMap<String,TipoSimples>();
    listaTiposSimples.put(tp.getId(), tp);
  }
  private void adicionaTipoSimples(String nome,OFuncao funcao, int tipo,boolean ponteiro, int contadorOperadorIndirecao){
    TipoSimples tp=new TipoSimples(nome,funcao,tipo,ponteiro,contadorOperadorIndirecao);
    adicionaTipoSimples(tp);
  }



/*
 * Analisador Sintático e Semântico
 */

    private TipoSimples resolveTipoSimples(String nomeTipo) {
        // Returns null when no table exists yet or when the name is not a simple typedef.
        if (listaTiposSimples == null) {
            return null;
        }
        
        if (!listaTiposSimples.containsKey(nomeTipo)) {
            return null;
        }
        
        return listaTiposSimples.get(nomeTipo);
    }

    /**
     * A function-local simple typedef is found before a global one.
     */
    private TipoSimples resolveTipoSimples(String nomeTipo, OFuncao funcao) {
        if (funcao == null) {
            return resolveTipoSimples(nomeTipo);
        }
        
        TipoSimples tp = funcao.resolveTipoSimples(nomeTipo);
        if (tp == null) {
            tp = resolveTipoSimples(nomeTipo);
        }
        
        return tp;
    }
    
    //construtores***//		
    public ASintaticoC(String input, Monitor monitor){
        a = new ALexicoC(input);
        mo = monitor;
        a.erroL = false;

        pilha_retorno = new int[100];
        pilha_func = new OFuncao[100];
        pilha_reais = new NodoExp[100];
        chamadas_pendentes = new NodoExp[100];
    }
    
    /**
     * Interactive constructor: warnings and the reformatted code go to the given AlgoPanel.
     */
    public ASintaticoC(String input, AlgoPanel screen, Monitor monitor, int linguagem){
    	this(input,monitor);
    	this.screen = screen;
    }
    
    /**
     * Headless constructor: with no screen, warnings go to inRepositorioAvisos.
     */
    public ASintaticoC(String input, RepositorioAvisos inRepositorioAvisos, Monitor monitor) {
        this(input, monitor);
        
        screen=null;
        repositorioAvisos = inRepositorioAvisos;
    }
    
    /**
     * The screen gets the message when present, otherwise the repository does; with neither, the
     * message is dropped.
     */
    private void adicionaAviso(String linha) {
       if(screen == null){
    	   if (repositorioAvisos != null) {
               repositorioAvisos.adicionaAviso(linha);
           }
       }else{
    	   screen.adicionaAviso(linha);
       }
    }
    
    /**
     * Prints MsgErro's dump from the most recent entry to the oldest, between a header line and a
     * footer line. Nothing is printed when there is no dump or when it is empty. The loop also
     * stops at a null entry. Called from proximoComando in headless mode.
     */
    private void descarregarDumpErros() {
        Stack<MsgErro> dump = MsgErro.getDump();
        if (dump == null) {
            return;
        }
        
        if (dump.empty()) {
            return;
        }
        
        adicionaAviso("\n");
        adicionaAviso(" *** DUMP DE ERROS - do mais recente ao mais antigo *** ");
        MsgErro atual = dump.pop();

        while (atual != null) {
            adicionaAviso("\t\t" + atual.erro);
            if (dump.empty()) {
                break;
            }
            
            atual = dump.pop();
        }
        adicionaAviso(" *** FIM DO DUMP DE ERROS *** ");
        adicionaAviso("\n");
    }



    //funções e procedimentos Add Lista Global	
    //insere elementos globais//
 
    @Override
    public boolean poe_lista_globais (OTipo nodo)
    {	String nome1, nome2;
        OTipo nodoAx;
        // Appends nodo to the symbol list unless a node with the same name exists at any level.
        // The loop stops on the first equal name or on the tail, and the check after it covers
        // both cases, so a duplicate in the last node is also caught. Example: with a and b in the
        // list, adding b stops on b and fails.
        if ( primeiroPonteiroVariaveis == null ) {
            primeiroPonteiroVariaveis = nodo; //insere o primeiro nodo da lista
            return (true);
        }

        nodoAx = primeiroPonteiroVariaveis;
        //ponteiro e inicializado com o primeiro nodo da lista//
        while ( ( nodoAx.proximo != null )&&(true != nodoAx.nome.equals(nodo.nome ) ) ) {
            nodoAx = nodoAx.proximo; //percorre a lista
        }
        nome1 = nodoAx.nome;
        nome2 = nodo.nome;
        if ( nome1.equals(nome2) ) {
                adicionaAviso ("ERRO: Variável " + nodo.nome + " já declarada");
                return (false);
        }
        // Links nodo after the tail; nodo's own proximo is left as it was.
        nodo.anterior = nodoAx;
        nodoAx.proximo = nodo;
        return (true);
    }

    /*
     * Adiciona variaveis da funcao para tabela de simbolos global limitando pelo nivel
     */
    public boolean poe_lista_globais_nivel (OTipo nodo)
    {	String nome1, nome2;
        OTipo nodoAx;
        // Like poe_lista_globais, but a clash needs the same name and the same nivel. So int x; at
        // level 0 and int x; inside a block at level 1 are both accepted. Used by dec_var_C and
        // the struct instance paths.
        if ( primeiroPonteiroVariaveis == null ) {
            primeiroPonteiroVariaveis = nodo; //insere o primeiro nodo da lista
            return (true);
        }

        nodoAx = primeiroPonteiroVariaveis;
        //ponteiro e inicializado com o primeiro nodo da lista//
        while ( ( nodoAx.proximo != null )&& (  !nodoAx.nome.equals(nodo.nome ) ||( nodo.nivel != nodoAx.nivel) )) {
                nodoAx = nodoAx.proximo; //percorre a lista
        }
        nome1 = nodoAx.nome;
        nome2 = nodo.nome;
        if ( nome1.equals(nome2) &&  nodoAx.nivel == nodo.nivel) {
            adicionaAviso ("ERRO: Variável " + nodo.nome + " já declarada");
            return (false);
        }
        nodo.anterior = nodoAx;
        nodoAx.proximo = nodo;
        return (true);
    }
    ////Desaloca lista globais - retorna para o nivel//
    public void desaloca_lista_globais(int Nivel)
    {
        // Cuts the symbol list just before the first node whose nivel exceeds Nivel, dropping that
        // node and every node after it. Called when a block closes, where deeper variables were
        // appended after shallower ones. Example: levels 0, 0, 1, 1 with Nivel 0 keeps the first
        // two nodes.
        OTipo nodoAx;
        if ( primeiroPonteiroVariaveis == null ) {
            return;
        }
        nodoAx = primeiroPonteiroVariaveis;
        //ponteiro é inicializado com o primeiro nodo da lista//
        while ( ( nodoAx.proximo != null )&& ( nodoAx.nivel <= Nivel ) ) { nodoAx = nodoAx.proximo; } //percorre a lista
        if ( nodoAx.nivel > Nivel ) {
            nodoAx.anterior.proximo = null;
        }
        return;
    }

    /**
     * Appends parametro to a parameter chain linked through prox_para, which is separate from the
     * proximo links of the symbol list. Returns the chain's head, which is parametro itself when
     * lista was empty.
     */
    private OTipo adicionaParametroFinalLista(OTipo lista, OTipo parametro) {
        OTipo nodoAux;

        if (lista != null) {
            nodoAux = lista;

            while (nodoAux.prox_para != null) {
                nodoAux = nodoAux.prox_para;
            }

            parametro.anterior = nodoAux;
            nodoAux.prox_para = parametro;

            return lista;
        }

        lista = parametro;

        return lista;
    }
    
    /**
     * Appends funcao at the tail of the function list, so confFunc finds functions in declaration
     * order.
     */
    private void adicionaFuncaoFinalLista(OFuncao funcao) {
        OFuncao nodoAux;
        
        if (primeiraFuncao != null) {
            nodoAux = primeiraFuncao;
            
            while (nodoAux.proximo != null) {
                nodoAux = nodoAux.proximo;
            }

            funcao.anterior = nodoAux;
            nodoAux.proximo = funcao;

            return;
        }
        
        primeiraFuncao = funcao;
    }
    
    /**
     * Loads saida.alg from the working directory into the editor and clears the cost field. A read
     * failure is only printed, and the editor is enabled either way. Does nothing without a
     * screen.
     */
    private void setCodigoScreen() {
        if (screen == null) {
            return;
        }
        
        try {
        	String codigo = new String(Files.readAllBytes(Paths.get("saida.alg")));

            screen.setCodigo(codigo);
            screen.getTCusto().setText("");
        } catch (IOException e) {
            e.printStackTrace();
        }

        screen.habilitaEditor();
    }
    
    @Override
    public void copia_resto(){
        a.gravarArq.print(a.atual.getLexeme());
        while (a.hasInput()){
            char c = a.input.charAt(a.position++);
            a.gravarArq.print(c);
        }
        
        a.gravarArq.close();  
        setCodigoScreen();
    }

    //////////////////////////////
    //////Testa Indice de Vetor//

    boolean TestaIndiceVetor(PNodoExp PNe)
    {	if ( (PNe.nE.tipoNodo == 5 ) && ( PNe.nE.nodoVar.vetor ) && ( null == PNe.nE.filhoE ) && (false == PNe.nE.existemOperacoesStruct()) )
    {	adicionaAviso ("Falta o índice do elemento do vetor na expressão na linha " + t.getLinha() );
        // Fails when the operand is a variable node (tipoNodo 5) of a vector with no index and no
        // struct steps, e.g. v + 1 where v is an array. Each binary operator applies this check to
        // both operands.
        return (false);  }
        else { return (true); }
    }

    ////converte string em numero//
   int meu_asc2int (String txt)
    {
        int i;
        // Throws NumberFormatException on non-numeric text. Callers pass only lexemes of token TK_Const_int.
        i = Integer.valueOf (txt);
        return ( i );
    }
    /////////////////////////////////////////////////////////////////////
    //ANÁLISE DA DECLARACAO DE PARAMETROS FORMAIS//
    //////////////////////////////////////////////////
    @Override
    public boolean dec_par_form(OFuncao func, String nomeP){
        OTipo var;
        OTipo lista_par;
        StructType structType;
        int tipo;
        int tk;
        boolean bfunc;
        boolean ponteiro;
        String nome;


        // lista_par collects the formals in order through prox_para. It is stored in
        // func.lista_para after each parameter, so the function always sees the list so far. After
        // the loop each formal is also registered as a local of func.
        lista_par=null;
        tk=t.getId ();
        bfunc = false;

        // On entry t is the token before the list. Each pass reads a type, optional '*'s, a name
        // and optional dimensions, and stops at TK_Fecha_par, the closing parenthesis.
        while( tk != Constantes.TK_Fecha_par ){
            t = a.nextToken();tk = t.getId ();
            if(tk == Constantes.TK_Fecha_par){
                break;
            }

            // Pointer and struct information is reset for each parameter.
            int contadorNiveisPonteiro = 0;
            structType = null;
            ponteiro = false;

            // TK_Struct must be followed by a struct name. A bare identifier (TK_Ident) may name either
            // a struct type or a simple type, and the struct lookup is tried first.
            if ((tk == Constantes.TK_Int) || (tk == Constantes.TK_Float) || (tk == Constantes.TK_Char) || (tk == Constantes.TK_Void)) {
                tipo = tk;
            } else if (tk == Constantes.TK_Struct) {
                tipo = Constantes.TK_Struct;
                t = a.nextToken();
                tk = t.getId();

                if (tk != Constantes.TK_Ident) {
                    adicionaAviso("ERRO: Esperava o nome da struct para definição do parâmetro"
                                  + " na linha " + t.getLinha() + ". Encontrou a palavra '"
                                  + t.getLexeme() + "'.");
                    return false;
                }

                // A struct parameter type is looked up in func's struct table first, then in the
                // global one.
                structType = buscaStructPorNome(t.getLexeme(), func);

                if (structType == null) {
                    adicionaAviso("ERRO: Struct " + t.getLexeme() + " indefinida no contexto global"
                                  + " e portanto não pode ser utilizada como parâmetro.");
                    return false;
                }
            } else if (tk == Constantes.TK_Ident) {
                structType = buscaStructPorTipo(t.getLexeme(), func);

                if (structType == null) {
                    TipoSimples tSimples = resolveTipoSimples(t.getLexeme(), func);
                    if (tSimples == null) {
                        adicionaAviso("ERRO: Esperava tipo primitivo ou identificador de tipo complexo na linha "
                                      + t.getLinha() + "." + " Encontrou a palavra '"
                                      + t.getLexeme() + "'.");
                        return false;
                    }

                    tipo = tSimples.getTipo();
                } else {
                    tipo = Constantes.TK_Struct;
                }
            } else {
                adicionaAviso("ERRO: Esperava o tipo do parâmetro"
                              + " na linha " + t.getLinha() + ". Encontrou a palavra '"
                              + t.getLexeme() + "'.");
                return false;
            }

            t = a.nextToken();tk=t.getId ();

            if(tk == Constantes.TK_Mult){
                ponteiro=true;
                do{
                    contadorNiveisPonteiro++;
                    t = a.nextToken();tk = t.getId ();
                } while(tk == Constantes.TK_Mult);
            }
            // The name token is taken as the parameter name.
            nome=t.getLexeme ();

            // Parameters are stored under the mangled name, the same form confVar builds for
            // locals: parameter a of soma becomes "@soma@a".
            if (nomeP != null) {
                nome = "@" + nomeP + "@" + nome;
            }

            // With nomeP null, confVar searches only the exact, already mangled name, so this
            // finds an earlier parameter of the same function with the same name.
            var = confVar(nome, null);
            if(var!=null){
                adicionaAviso ("ERRO: Parâmetro '" + t.getLexeme()+"' já  declarado na linha " + t.getLinha());
                return (false);
            }

            bfunc = func != null;

            // A struct parameter gets its own instance built from the struct type; any other
            // parameter gets a fresh OTipo.
            if (structType != null) {
                var=structType.retornaInstancia(func, nome, nivel_escopo); // Retorna uma cópia do struct do tipo passado como parâmetro
            } else {
                var=new OTipo(screen,false, bfunc, false);
            }

            if (ponteiro){
                var.setPonteiro(ponteiro);
                var.setContadorNiveisPonteiro(contadorNiveisPonteiro);
            }

            var.setTipo(tipo);

            lista_par = adicionaParametroFinalLista(lista_par, var);

            // The parameter also enters the symbol list, so the body can find it by name through
            // confVar.
            if(poe_lista_globais(var)==false){return false;}
            
            var.setNome(nome);
            
            func.lista_para=lista_par;

            t=a.nextToken();tk=t.getId();
            // A bracketed parameter is marked with setaRef(true). Its declared size gives the
            // bounds: int v[10] spans 0..9.
            if(tk==Constantes.TK_AbreColchete){//vetor
                t=a.nextToken();tk=t.getId();
                var.setaRef(true);
                if(tk!=Constantes.TK_Const_int){
                    adicionaAviso ("ERRO: Esperava dimensão do vetor na linha " + t.getLinha() + ". Encontrou a palavra '"+t.getLexeme()+"'.");
                    return(false);
                }
                int NumLin = meu_asc2int(t.getLexeme());
                t=a.nextToken();tk=t.getId();
                if(tk!=Constantes.TK_FechaColchete){
                    adicionaAviso ("ERRO: Esperava fecha colchete na linha " + t.getLinha() + ". Encontrou a palavra '"+t.getLexeme()+"'.");
                    return (false);
                }
                t=a.nextToken();tk=t.getId();
                var.setTipo(tipo);
                var.setaTipoVetor(true);
                if (structType != null) {
                    var.alocaVetorStruct(func, nivel_escopo, 0, NumLin-1);
                } else {
                    var.setInicioFim(0,NumLin-1);
                }
                // Second dimension: int m[3][4] gives rows 0..2 and columns 0..3.
                if(tk==Constantes.TK_AbreColchete){//+dim s mat[0..n][0..m]
                    t=a.nextToken();tk=t.getId();
                    if(tk!=Constantes.TK_Const_int){
                        adicionaAviso ("ERRO: Esperava dimensão do vetor na linha " + t.getLinha() + ". Encontrou a palavra '"+t.getLexeme()+"'.");
                        return (false);
                    }

                    int NumCol=Integer.valueOf(t.getLexeme());

                    t=a.nextToken();tk=t.getId();
                    if(tk!=Constantes.TK_FechaColchete){
                        adicionaAviso ("ERRO: Esperava fecha colchete na linha " + t.getLinha() + ". Encontrou a palavra '"+t.getLexeme()+"'.");
                        return (false);
                    }
                    var.setTipo(tipo);
                    var.setaTipoVetor(true);
                    if (structType != null) {
                        var.alocaMatrizStruct(func, nivel_escopo, 0, NumLin-1, 0, NumCol-1);
                    } else {
                        var.setInicioFim(0,NumLin-1,0,NumCol-1);
                    }
                    t=a.nextToken();tk=t.getId();
                }
            }

            // After a parameter only a comma (TK_Virgula) or the closing parenthesis (TK_Fecha_par) is accepted.
            if(tk !=Constantes.TK_Virgula && tk !=Constantes.TK_Fecha_par){
                adicionaAviso ("ERRO: Esperava vírgula ou fecha par\u00c3\u0192\u00c2\u00aanteses na linha " + t.getLinha() + ". Encontrou a palavra '"+t.getLexeme()+"'.");
                return (false);
            }

            // t stays on ')', so the while condition also ends the loop.
            if (tk == Constantes.TK_Fecha_par){
                break;
            }
        }
        // Each formal is also recorded as a local of func through poe_local, in declaration order.
        OTipo nodoAx;
        for(nodoAx = lista_par; nodoAx != null; nodoAx=nodoAx.prox_para) {
                func.poe_local(nodoAx);
        }
        // Consumes ')', so t is on the token that should open the body.
        t=a.nextToken();tk=t.getId();
        return true;
    }

   //////////funcao//
    /////////////////////////////////////////////////////
    ////////DECLARACAO DE FUNCOES//
    // estrutura corrida//
    // 1- confirma o tipo de função
    // 2- busca o nome da função
    // 3- confere se já foi declarada
    // 4- insere na lista de funções
    // 5- analisa os parâmetros formais com mesma função, mas com referencia a função que esta sendo declarada.
    /////////////////////////////////////////////////////////
    ///////ANALISE DA DECLARAÇÂO DA FUNÇÃO////////////////
    ///////////////////////////////////////////////////
    @Override
    public boolean dec_funcao(OFuncao funcao, String nomeP){
        OFuncao nodo;
        int tk;
        String nome;
        int tiporet;
        StructType structType;
        boolean retornaPonteiro;

        // On entry t is on the return type, or on the name when the declaration is just main(...).
        // On success the function node is in the list, its parameters are locals, its body
        // commands have been appended and t is after the closing brace.
        tk=t.getId ();
        structType = null;
        retornaPonteiro = false;

        // A declaration that starts with the name main gets return type TK_Int and no type token
        // is read. Written as int main, the normal path below is taken.
        if(t.getLexeme().compareTo("main")!=0){
            // TK_Char is handled exactly like TK_Int as a return type.
            if (tk == Constantes.TK_Char) {
                tk = Constantes.TK_Int;
            }
            if((tk==Constantes.TK_Int) || (tk==Constantes.TK_Float)
                || (tk == Constantes.TK_Char) || (tk == Constantes.TK_Void) ){
                tiporet=tk;
               }else if (tk == Constantes.TK_Struct) {
                   tiporet = Constantes.TK_Struct;
                   t = a.nextToken();
                   tk = t.getId();

                   // struct Name as a return type is looked up only in the global table.
                   structType = buscaStructPorNome(t.getLexeme());

                   if (structType == null) {
                       adicionaAviso("ERRO: Struct " + t.getLexeme() + " usada na linha "
                                     + t.getLinha() + " não foi declarada.");
                       return false;
                   }
               } else if (tk == Constantes.TK_Ident) {
                   // A bare identifier is a typedef: a struct typedef first, then a simple
                   // typedef, whose pointer flag carries over to the return type.
                   structType = buscaStructPorTipo(t.getLexeme(), funcao);

                   if (structType == null) {
                       TipoSimples tSimples = resolveTipoSimples(t.getLexeme());
                       if (tSimples == null) {
                           adicionaAviso("ERRO: Esperava tipo primitivo ou identificador de tipo complexo na linha "
                                         + t.getLinha() + "." + " Encontrou a palavra '"
                                         + t.getLexeme() + "'.");
                           return false;
                       }

                       tiporet = tSimples.getTipo();
                       if (tSimples.getPonteiro()) {
                           retornaPonteiro = true;
                       }
                   } else {
                       tiporet = Constantes.TK_Struct;
                   }
               } else {
                   adicionaAviso("ERRO: Esperava o tipo da função"
                                 + " na linha " + t.getLinha() + ". Encontrou a palavra '"
                                 + t.getLexeme() + "'.");
                   return false;
               }

            t=a.nextToken();tk=t.getId ();
        }else{//main
            tiporet = Constantes.TK_Int;
        }

        // Stars before the name only set retornaPonteiro; the number of stars is not kept.
        if(tk==Constantes.TK_Mult)//ponteiro
        {
            retornaPonteiro=true;
            while(tk==Constantes.TK_Mult)
            {
                t=a.nextToken();tk=t.getId ();
            }
        }

        if(tk!=Constantes.TK_Ident)
        {
            adicionaAviso ("ERRO: Esperava identificador como nome da função na linha " + t.getLinha() + ". Encontrou a palavra '"+t.getLexeme()+"'.");
            return (false);
        }

        if(retornaPonteiro==true&&t.getLexeme().compareTo("main")==0)
        {
            adicionaAviso ("ERRO: função main não pode retornar um ponteiro. Retirar o operador de indireção '*' na linha " + t.getLinha() + ".");
            return (false);
        }

        nome=t.getLexeme ();

        // Duplicate function names are rejected; names are matched through comparaNomeCase.
        nodo = confFunc(nome);
        if(nodo!=null){
            adicionaAviso ("ERRO: função " + t.getLexeme() + " já declarada na linha " + t.getLinha() + ".");
            return (false);
        }
        t=a.nextToken();tk=t.getId ();

        // The node is appended before the parameters and body are parsed, so recursive calls
        // inside the body find the function through confFunc.
        nodo=new OFuncao(screen,true);
        adicionaFuncaoFinalLista(nodo);

        nodo.setNome(nome);nodo.setTipo (tiporet);nodo.setPonteiro(retornaPonteiro);

        if(tk!=Constantes.TK_Abre_par)//abre parênteses
        {
            adicionaAviso ("ERRO: Esperava abre par\u00c3\u0192\u00c2\u00aanteses na linha " + t.getLinha() + ". Encontrou a palavra '"+t.getLexeme()+"'.");
            return (false);
        }

        // nome is passed as nomeP, so the parameters are mangled with this function's name.
        if(dec_par_form(nodo, nome)==false){return (false);}

        a.pula_linha("\n");
        tk=t.getId();
        if(tk!=Constantes.TK_Abre_Chaves)
        {
            adicionaAviso ("ERRO: Esperava abre chaves na linha " + t.getLinha() + ". Encontrou a palavra '"+t.getLexeme()+"'.");
            return (false);
        }

        t=a.nextToken();tk=t.getId();
        // The entry point is the index the first body command will get, which is the current
        // totalLinhas. cadLinhaInic later shifts it by one for each prepended command.
        nodo.setEntrada(totalLinhas);
        // Parses statements up to '}' with this function as scope and appends the function's
        // return command.
        if(corpoC(nodo, nome)==false){return (false);}
        // Refreshes the variable table on the screen.
        listaVar();
        return (true);
    }


    /**
     * Reads the scanf arguments, one per conversion of espec_formato, and appends one read command
     * per argument. Returns with t on ')'.
     */
    boolean lista_var(String nomeP, String espec_formato) {  // verifica lista de variáveis de scanf
        // leitura left t on the token after the format string (the comma); this read moves to the
        // first argument.
        t = a.nextToken();
        int idToken = t.getId();
        int pos;
        // Each pass handles one two-character conversion, % plus a letter, and one argument. Any
        // other character in the format, spaces included, is an error. Example: "%d%f" with &a, &b
        // runs two passes.
        for (pos = 0; pos < espec_formato.length(); pos++) {
            /* verifica se string apresenta corretamente os especificadores */
            if (pos < espec_formato.length() && espec_formato.charAt(pos) != '%') {
                adicionaAviso("ERRO: Esperava % no especificador de formato na linha " + t.getLinha() + ". Encontrou caracter '" + espec_formato.charAt(pos) + "'");
                return false;
            }

            if (pos == espec_formato.length()) {
                break;
            }
            // pos moves onto the conversion letter here and past it through the for update.
            pos++;
            if (pos >= espec_formato.length()) {
                adicionaAviso("ERRO: Esperava caracter d,i,f,c ou s após % no especificador de formato na linha " + t.getLinha() + ". Encontrou fim do especificador de formato");
                return false;
            }
            char tipo = espec_formato.charAt(pos);
            // The argument list is already closed while conversions remain.
            if (t.getId() == Constantes.TK_Fecha_par) {
                adicionaAviso("ERRO: Há %s a mais no especificador de formato na linha " + t.getLinha());
                return false;
            }
            boolean tem_ampersand = false;
            if (idToken == Constantes.TK_Ampersand) {
                tem_ampersand = true;
                t = a.nextToken();
                idToken = t.getId();
            }
            if (idToken == Constantes.TK_Ident) {
                String nomevar = t.getLexeme();
                // procura a variável declarada (local ou global)
                OTipo vr = this.confVar(t.getLexeme(), nomeP);
                if (vr == null) {
                    adicionaAviso("ERRO: Variavel '" + nomevar + "' nao declarada na linha " + t.getLinha());
                    return false;
                }

                // Save point after the name. Unless a member access follows, the lexer is rewound
                // so t is back on the name, and the checks below then read the token after it.
                this.guardaPontoLeitura("lista_var", "reconheceu_var");
                t = a.nextToken();
                idToken = t.getId();
                NodoExp nodoResolveVariavel = null;

                if (this.operacoesStruct == null) {
                    this.operacoesStruct = new LinkedList<Operacao>();
                }
                this.operacoesStruct.clear();

                // Member access such as &p.x or &p->x is resolved through resolveMembroStruct,
                // which leaves t on the last member name.
                if (idToken == Constantes.Tk_Ponto || idToken == Constantes.Tk_Flecha) {
                    // acesso a membro de struct
                    this.descartaPontoLeitura("lista_var", "reconheceu_var");
                    this.referenciaNaoResolvida = false;
                    if (!this.resolveMembroStruct(vr, nomeP)) {
                        return false;
                    }
                    // resolveMembroStruct deixa o membro resolvido em varResolvida
                    vr = this.varResolvida;
                    nodoResolveVariavel = NodoExp.CriaNodoVariavel(vr, this);

                    nodoResolveVariavel.linhaCodigoExp = t.getLinha();

                    if (this.operacoesStruct.size() > 0) {
                        this.transfereOperacoesStructNodo(nodoResolveVariavel);
                    }
                } else {
                    this.restauraPontoLeitura("lista_var", "reconheceu_var");
                }

                // A float target demands %f before any command is built.
                if (tipo != 'f' && vr.tipo == Constantes.TK_Float) {
                    adicionaAviso("ERRO: Operando float exige %f na linha " + t.getLinha());
                    return false;
                }

                // %c and %s use CriaComandoLeitura with modes 1 and 2; %d, %i and %f use the
                // numeric reader. When a member was resolved, the reader targets the resolved node
                // with its struct steps instead of the plain variable.
                Intermediario nodo;
                if (nodoResolveVariavel == null) {
                    if (tipo == 'c') {
                        nodo = Intermediario.CriaComandoLeitura(t.getLinha(), vr, screen, this, 1);
                    } else if (tipo == 's') {
                        nodo = Intermediario.CriaComandoLeitura(t.getLinha(), vr, screen, this, 2);
                    } else {
                        nodo = Intermediario.CriaComandoLeituraNumerico(t.getLinha(), vr, screen, this);
                    }
                } else {
                    if (tipo == 'c') {
                        nodo = Intermediario.CriaComandoLeitura(t.getLinha(), nodoResolveVariavel, screen, this, 1);
                    } else if (tipo == 's') {
                        nodo = Intermediario.CriaComandoLeitura(t.getLinha(), nodoResolveVariavel, screen, this, 2);
                    } else {
                        nodo = Intermediario.CriaComandoLeituraNumerico(t.getLinha(), nodoResolveVariavel, screen, this);
                    }
                }

                // The command is appended before its index expressions are parsed; expLin and
                // expCol are filled in on the same object below.
                this.cadLinha(nodo);
                // Moves past the name or last member to look for '['.
                t = a.nextToken();
                idToken = t.getId();
                // The specifier and type checks below apply only to plain variables that are
                // neither structs nor vectors of structs. idToken is the token after the name.
                // Example: int n read with %f fails the float check.
                if (nodoResolveVariavel == null
                        && !vr.IsStruct()
                        && !vr.IsVetorStruct()) {
                    if (idToken != Constantes.TK_AbreColchete && vr.vetor && tipo != 's') {
                        adicionaAviso("ERRO: Variavel '" + vr.nome + "'é vetor na linha " + t.getLinha());
                        return false;
                    }

                    // %s needs a whole char or int vector, such as char nome[20].
                    if (tipo == 's' && ((vr.tipo != Constantes.TK_Char && vr.tipo != Constantes.TK_Int) || !vr.vetor)) {
                        adicionaAviso("ERRO: Especificador de tipo string exige operando string na linha " + t.getLinha());
                        return false;
                    }

                    if ((tipo == 'd' || tipo == 'i' || tipo == 'c') && (vr.tipo != Constantes.TK_Char && vr.tipo != Constantes.TK_Int)) {
                        adicionaAviso("ERRO: Especificador de tipo inteiro exige variável inteira na linha " + t.getLinha());
                        return false;
                    }

                    if (tipo == 'f' && vr.tipo != Constantes.TK_Float) {
                        adicionaAviso("ERRO: Especificador de tipo float exige variável float na linha " + t.getLinha());
                        return false;
                    }

                    if (tipo != 'd' && tipo != 'i' && tipo != 'c' && tipo != 's' && vr.tipo == Constantes.TK_Int && idToken == Constantes.TK_AbreColchete) {
                        adicionaAviso("ERRO: Operando inteiro exige especificador de tipo inteiro na linha " + t.getLinha());
                        return false;
                    }

                    if (tipo != 'd' && tipo != 'i' && tipo != 'c' && vr.tipo == Constantes.TK_Int && !vr.vetor && idToken != Constantes.TK_AbreColchete) {
                        adicionaAviso("ERRO: Operando inteiro exige especificador de tipo inteiro na linha " + t.getLinha());
                        return false;
                    }

                    if (tipo != 'f' && vr.tipo == Constantes.TK_Float && idToken != Constantes.TK_AbreColchete) {
                        adicionaAviso("Operando float exige especificador exige especificador de tipo float na linha " + t.getLinha());
                        return false;
                    }

                    if (idToken == Constantes.TK_AbreColchete && tipo == 's' && vr.tipo == Constantes.TK_Int) {
                        adicionaAviso("ERRO: Leitura de string para variável inteira na linha " + t.getLinha());
                        return false;
                    }
                }

                // Element of a vector, e.g. &v[i]. The index must be an int expression, and a
                // matrix needs both indexes.
                if (idToken == Constantes.TK_AbreColchete) {
                    t = a.nextToken();
                    idToken = t.getId();
                    if (!vr.vetor) {
                        adicionaAviso("ERRO: Uso da variavel '" + nomevar + "' como vetor na linha " + t.getLinha());
                        return false;
                    }
                    PNodoExp pnIndice = new PNodoExp();
                    if (!this.Exp_Soma_Sub(pnIndice, nomeP)) {
                        return false;
                    }

                    if (pnIndice.nE.getTipoRetorno() != Constantes.TK_Int) {
                        adicionaAviso("ERRO: Tipo da expressão de índice deve ser inteiro na linha " + t.getLinha());
                        return false;
                    }

                    nodo.expLin = pnIndice;
                    idToken = t.getId();
                    if (idToken != Constantes.TK_FechaColchete) {
                        adicionaAviso("ERRO: Esperava fecha colchetes na linha " + t.getLinha() + ". Encontrou a palavra '" + t.getLexeme() + "'.");
                        return false;
                    }

                    t = a.nextToken();
                    idToken = t.getId();
                    if (idToken != Constantes.TK_AbreColchete && vr.inicioC != -1) {
                        adicionaAviso("ERRO: Esperava o índice da coluna da matriz na linha " + t.getLinha() + ". Encontrou a palavra '" + t.getLexeme() + "'.");
                        return false;
                    }
                    if (idToken == Constantes.TK_AbreColchete) {
                        t = a.nextToken();
                        idToken = t.getId();
                        if (vr.inicioC == -1) {
                            adicionaAviso("ERRO: Uso do vetor '" + nomevar + "' como matriz na linha " + t.getLinha());
                            return false;
                        }
                        /* expressão do índice da coluna da matriz */
                        PNodoExp pnColuna = new PNodoExp();

                        if (!this.Exp_Soma_Sub(pnColuna, nomeP)) {
                            return false;
                        }

                        if (pnColuna.nE.getTipoRetorno() != Constantes.TK_Int) {
                            adicionaAviso("ERRO: Tipo da expressão de índice deve ser inteiro na linha " + t.getLinha());
                            return false;
                        }

                        nodo.expCol = pnColuna;
                        idToken = t.getId();

                        if (idToken != Constantes.TK_FechaColchete) {
                            adicionaAviso("ERRO: Esperava fecha colchetes na linha " + t.getLinha() + ". Encontrou a palavra '" + t.getLexeme() + "'.");
                            return false;
                        }

                        t = a.nextToken();
                        idToken = t.getId();
                    }

                    // An element of a vector of structs followed by '.' or '->', e.g. &v[i].x. The
                    // indexes become a queued step with the struct type, the member is resolved,
                    // and the reader switches to the resolved node, so expLin and expCol are
                    // cleared.
                    if (idToken == Constantes.Tk_Ponto || idToken == Constantes.Tk_Flecha) {
                        if (nodo.expCol != null && nodo.expCol.nE != null) {
                            this.enfileirarOperacaoStruct(nodo.expLin.nE, nodo.expCol.nE, vr.getStructType());
                        } else {
                            this.enfileirarOperacaoStruct(nodo.expLin.nE, vr.getStructType());
                        }
                        this.referenciaNaoResolvida = true;
                        this.varResolvida = vr;
                        if (!this.resolveMembroStruct(this.varResolvida, nomeP)) {
                            return false;
                        }

                        t = a.nextToken();
                        idToken = t.getId();

                        vr = this.varResolvida;

                        nodoResolveVariavel = NodoExp.CriaNodoVariavel(vr, this);

                        if (this.operacoesStruct.size() > 0) {
                            this.transfereOperacoesStructNodo(nodoResolveVariavel);
                        }

                        nodoResolveVariavel.linhaCodigoExp = t.getLinha();


                        nodo.setNodoResolveVariavel(nodoResolveVariavel);

                        nodo.expLin = null;
                        nodo.expCol = null;
                    }

                }

                // Ampersand rules for plain targets: scalars and indexed elements need &, and a
                // whole vector (a %s string) must not have it. Examples: scanf("%s", nome) and
                // scanf("%d", &v[i]) pass, while scanf("%d", n) fails.
                if (nodoResolveVariavel == null) {

                    if (!tem_ampersand && (!vr.vetor || nodo.expLin != null)) {
                        adicionaAviso("ERRO: Esperava caracter & no scanf na linha " + t.getLinha() + ".");
                        return false;
                    } else if (tem_ampersand && vr.vetor && nodo.expLin == null) {
                        adicionaAviso("ERRO: Encontrado caracter & antes de vetor na linha " + t.getLinha() + ". Encontrou a palavra '" + t.getLexeme() + "'.");
                        return false;
                    } else if (!tem_ampersand && !vr.vetor) {
                        adicionaAviso("ERRO: Esperava caracter & no scanf na linha " + t.getLinha() + ". Encontrou a palavra '" + t.getLexeme() + "'.");
                        return false;
                    } else if (t.getId() != Constantes.TK_Virgula && t.getId() != Constantes.TK_Fecha_par) {
                        adicionaAviso("ERRO: Esperava v\u00edrgula ou fecha par\u00c3\u0192\u00c2\u00aanteses no especificador de formato na linha " + t.getLinha() + ". Encontrou a palavra '" + t.getLexeme() + "'.");
                        return false;
                    }
                }

                // A comma separates arguments, and t then sits on the next argument for the
                // following pass.
                if (t.getId() == Constantes.TK_Virgula) {
                    t = a.nextToken();
                    idToken = t.getId();
                }
            }
        }

        idToken = t.getId();
        // After all conversions t must be ')'; anything else means there are more arguments than
        // conversions.
        if (idToken != Constantes.TK_Fecha_par) {
            adicionaAviso("ERRO: Há %s a menos no especificador de formato na linha " + t.getLinha());
            return false;
        }

        return true;
    }

    public OTipo confVarMesmoNivel(String nome, String nomeP, int Nivel) {
        // nomeP é o nome da função
        OTipo nodoRet = null;
        // Scans the whole list and keeps the last node whose name and nivel both match, so the
        // newest declaration at that level wins. With nomeP the name is mangled first: x in f
        // becomes "@f@x".
        OTipo nodoAx = this.primeiroPonteiroVariaveis;
        if (nomeP != null) {
            nome = "@" + nomeP + "@" + nome;  // se for local, modifica o nome da variável
        }
        while (nodoAx != null) {
            if (nodoAx.comparaNomeCase(nome) && nodoAx.nivel == Nivel) {
                nodoRet = nodoAx;
            }
            nodoAx = nodoAx.proximo;
        }
        if (nomeP != null) {
            while (nodoAx != null) {
                if (nodoAx.comparaNomeCase(nome) && nodoAx.nivel == Nivel) {
                    nodoRet = nodoAx;
                }
                nodoAx = nodoAx.proximo;
            }
            return nodoRet;
        } else {
            return nodoRet;
        }
    }

    @Override
    public OTipo confVar(String nome, String nomeP) { // nomeP é o nome da função
        // Searches in two passes. The first uses the local name mangled with nomeP, e.g. "@f@x";
        // if nothing matches, the second uses the plain global name. In each pass the last
        // matching node in the list is returned, which is the most recently declared one still
        // present. Example: with a global x and a local x in f, code inside f finds the local.
        String nomeaux;
        OTipo varRet = null;
        OTipo varAux = this.primeiroPonteiroVariaveis;
        if (nomeP != null) {
            nomeaux = "@" + nomeP + "@" + nome;  // se for local, modifica o nome da variável
            while (varAux != null) {
                if (varAux.comparaNomeCase(nomeaux)) {
                    varRet = varAux;
                }
                varAux = varAux.proximo;
            }
            if (varRet != null) {
                nome = nomeaux;
                return varRet;
            }
        }
        varAux = this.primeiroPonteiroVariaveis;
        while (varAux != null) {
            if (varAux.comparaNomeCase(nome)) {
                varRet = varAux;
            }
            varAux = varAux.proximo;
        }
        return varRet;

    }

    @Override
    public OFuncao confFunc(String nome) {
        // Returns the first function in declaration order whose name matches through
        // comparaNomeCase, or null.
        if (primeiraFuncao == null) {
            return null;
        }
        OFuncao funcao = primeiraFuncao;

        while (funcao != null && !funcao.comparaNomeCase(nome)) {
            funcao = funcao.proximo;
        }

        if (funcao != null && funcao.comparaNomeCase(nome)) {
            return funcao;
        }
        return null;
    }

    @Override
    public void usoVar() {

        OTipo nodoAx;
        // Warns once for every symbol never marked by setUso, whether it is a global, a parameter
        // or a local.
        if (primeiroPonteiroVariaveis != null) {
            nodoAx = primeiroPonteiroVariaveis;
            while (nodoAx != null) {
                if (!nodoAx.getUso()) {
                    this.adicionaAviso("A variável '" + nodoAx.nome + "' não está sendo usada");
                }
                nodoAx = nodoAx.proximo;
            }
        }
    }

    @Override
    public void listaVar() {
        int posi;

        ArrayList lista = new ArrayList();
        OTipo nodoAx;
        posi = 0;
        if (primeiroPonteiroVariaveis != null) {
            nodoAx = primeiroPonteiroVariaveis;
            while (nodoAx != null) {

                String tipo = "";
                if (nodoAx.getTipo() == Constantes.TK_Int) {
                    tipo = "I";
                } else if (nodoAx.getTipo() == Constantes.TK_Float) {
                    tipo = "R";
                } else if (nodoAx.getTipo() == Constantes.TK_Literal) {
                    tipo = "L";
                } else if (nodoAx.getTipo() == Constantes.TK_Logico) {
                    tipo = "B";
                }
                nodoAx.setPLog(posi);
                if (nodoAx.getTipoVetor()) {  // é vetor
                    int inicio = nodoAx.getIni();
                    int fim = nodoAx.getFim();
                    int inicioC = nodoAx.getIniC();
                    int fimC = nodoAx.getFimC();
                    // Equal column bounds are taken as a plain vector, so one label per row is
                    // produced.
                    if (inicioC != fimC) {
                        for (int k = inicio; k <= fim; k++) {
                            for (int j = inicioC; j <= fimC; j++) {
                                lista.add(nodoAx.nome + "["
                                        + k + "," + j + "]" + "(" + tipo + ")");
                                posi++;
                            }
                        }
                    } else {
                        for (int k = inicio; k <= fim; k++) {
                            lista.add(nodoAx.nome + "[" + k + "]"
                                    + "(" + tipo + ")");
                            posi++;
                        }
                    }
                } else {
                    lista.add(nodoAx.nome + "(" + tipo + ")");
                    posi++;
                }
                nodoAx = nodoAx.proximo;
            }
            if (screen != null) {
                screen.setTituloTable(lista);
            }
        }
    }

    public Intermediario ultLinha(Intermediario primeiraLinha) {
        Intermediario nodoAxL;
        // Walks to the last node of the given list, or returns null for an empty list. Every
        // append calls this, so each append costs time proportional to the list length.
        if (primeiraLinha == null) {
            return null;
        } else {
            for (nodoAxL = primeiraLinha; nodoAxL.proximo != null; nodoAxL = nodoAxL.proximo) {
            }
        }
        return nodoAxL;
    }

    @Override
    public void cadLinha(Intermediario nodoX) {
        // totalLinhas grows by one per appended command, so a command's global index equals
        // totalLinhas read just before cadLinha. Jump targets such as totalLinhas + 2 in se depend
        // on that.
        totalLinhas++;
        if (primeiraLinha == null) {
            primeiraLinha = nodoX;
        } else {
            Intermediario nodoAxL = ultLinha(primeiraLinha);
            nodoX.anterior = nodoAxL;
            nodoAxL.proximo = nodoX;
        }

    }

    public void cadLinhaInic(Intermediario nodoX) { // insere o comando no início da lista

        // Prepending shifts every existing command down by one. The destination of each Chamada,
        // TesteDesvio and Desvio, and the entry of each function, is raised by one to keep
        // pointing at the same command. Example: a Desvio to 5 becomes a Desvio to 6.
        totalLinhas++;

        if (primeiraLinha != null) {
            primeiraLinha.anterior = nodoX;
            nodoX.proximo = primeiraLinha;
            nodoX.anterior = null;
            primeiraLinha = nodoX;

            Intermediario paux = primeiraLinha;
            while (paux != null) {
                if (paux.tipoComando == Intermediario.Chamada) { // corrige numero de linhas, pois há mais um comando antes
                    paux.linhaDestino++;
                } else if (paux.tipoComando == Intermediario.TesteDesvio) {
                    paux.linhaDestino++;
                } else if (paux.tipoComando == Intermediario.Desvio) {
                    paux.linhaDestino++;
                }
                paux = paux.proximo;
            }

            OFuncao pauxf = primeiraFuncao;
            while (pauxf != null) {
                pauxf.setEntrada(pauxf.getEntrada() + 1);
                pauxf = pauxf.proximo;
            }
        } else {
            primeiraLinha = nodoX;
        }

    }

    public void cadLinhaInicializacao(Intermediario nodoX) { // acrescenta na lista de inicialização de variaveis globais

        // Global initialisers are kept in their own list, in source order, and gera_codigo moves
        // them in front of the program.
        totalLinhasinic++;
        if (lista_inic_glob == null) {
            lista_inic_glob = nodoX;
        } else {
            Intermediario nodoAxL = ultLinha(lista_inic_glob);
            nodoX.anterior = nodoAxL;
            nodoAxL.proximo = nodoX;
        }

    }

    @Override
    public void backpatching(int numlinha, int inicio) {
        Intermediario ptaux;

        // índice global da primeira linha da lista: a lista termina na linha totalLinhas - 1
        int cont = totalLinhas;
        for (ptaux = this.primeiraLinha; ptaux != null; ptaux = ptaux.proximo) cont--;
        ptaux = this.primeiraLinha;
        // Only unconditional jumps still at -1 (the breaks) whose global index is at least inicio
        // get numlinha. Example: a 12-command list with totalLinhas 12 gives cont 0 for the first
        // node; with inicio 8, only breaks at 8 or later are patched. Breaks already patched by an
        // inner loop are no longer -1, so the call for the outer loop leaves them alone.
        while (ptaux != null) {
            if (ptaux.tipoComando == Intermediario.Desvio && cont >= inicio) {
                if (ptaux.getLinhaDestino() == -1) {
                    ptaux.setLinhaDestino(numlinha);
                }
            }
            cont++;
            ptaux = ptaux.proximo;
        }
    }

    /**
     * scanf statement of the form scanf("format", args);. On success t is on the token after ';'.
     */
    boolean leitura(String nomeP) {

        // scanf needs the #include <stdio.h> flag recorded by the lexer.
        if (!a.inc_stdio) {
            this.adicionaAviso("ERRO: Comando scanf não reconhecido. Incluir #include <stdio.h> no início do programa");
            return false;
        }

        t = a.nextToken();
        int idToken = t.getId();
        if (idToken != Constantes.TK_Abre_par) {
            this.adicionaAviso("ERRO: Esperava o '(' na linha " + t.getLinha() + ". Encontrou a palavra '" + t.getLexeme() + "'.");
            return false;
        }

        t = a.nextToken();
        idToken = t.getId();
        if (idToken != Constantes.TK_String) {
            this.adicionaAviso("ERRO: Esperava o especificador de formato do scanf na linha " + t.getLinha() + ". Encontrou a palavra '" + t.getLexeme() + "'.");
            return false;
        }
        String espec_formato = t.getLexeme();

        // The token after the format string must not be ')', so a scanf without variables is
        // rejected. lista_var starts by reading past this token.
        t = a.nextToken();
        idToken = t.getId();
        if (idToken == Constantes.TK_Fecha_par) {
            this.adicionaAviso("ERRO: Esperava a lista de variáveis do scanf na linha " + t.getLinha() + ". Encontrou a palavra '" + t.getLexeme() + "'.");
            return false;
        }

        if (!lista_var(nomeP, espec_formato)) {
            return false;
        }
        idToken = t.getId();
        if (idToken != Constantes.TK_Fecha_par) {
            this.adicionaAviso("ERRO: Esperava o ')' na linha " + t.getLinha() + ". Encontrou a palavra '" + t.getLexeme() + "'.");
            return false;
        }

        // On success t is on the token after ';'.
        t = a.nextToken();
        idToken = t.getId();
        if (idToken != Constantes.TK_Ponto_e_virgula) {
            adicionaAviso("ERRO: Esperava ponto-e-vírgula na linha " + t.getLinha() + ". Encontrou a palavra '" + t.getLexeme() + "'.");
            return false;
        }
        t = a.nextToken();
        idToken = t.getId();

        return true;
    }

    /**
     * Translates only \n into a newline and \\ into one backslash. Any other escape, such as \t,
     * drops both characters. Example: a\nb becomes a, newline, b.
     */
    String trata_caracteres_especiais(String st) {
        String novo = "";

        for (int i = 0; i < st.length(); i++) {

            if (st.charAt(i) == '\\') {
                i++;
                if (st.charAt(i) == 'n') {
                    novo = novo + '\n';
                }

                if (st.charAt(i) == '\\') {
                    novo = novo + '\\';
                }
            } else {
                novo = novo + st.charAt(i);
            }
        }
        return novo;
    }




    // Reconhece o comando printf
    //              comando printf(especificadorformato);
    //              comando printf(especificadorformato , lista_de_expressoes);
    boolean escrita(String nomeP, boolean saltalinha) {

        // printf needs the #include <stdio.h> flag recorded by the lexer.
        if (a.inc_stdio == false) {
            adicionaAviso("ERRO: Comando printf não reconhecido. Incluir #include <stdio.h> no início do programa");
            return false;
        }

        t = a.nextToken();
        int tk = t.getId();

        if (tk != Constantes.TK_Abre_par) {
            adicionaAviso("ERRO: Esperava o '(' na linha " +
                t.getLinha() +
                ". Encontrou a palavra '" +
                t.getLexeme() + "'");
            return false;
        }

        t = a.nextToken();
        tk = t.getId();

        if (tk != Constantes.TK_String) {
            adicionaAviso("ERRO: Esperava o especificador de formato do printf " +
                "na linha " +
                t.getLinha() +
                ". Encontrou a palavra '" +
                t.getLexeme() +
                "'");
            return false;
        }

        String espec_formato = t.getLexeme();

        t = a.nextToken();
        tk = t.getId();

        /*
         * se o especificador de formato é o único parâmetro e não possui %,
         * ou seja, é só uma string constante, escreve a string diretamente
         */
        if ((tk == Constantes.TK_Fecha_par) && (espec_formato.replace("%%", "").contains("%") == false)) {
            // Example: printf("100%% ok\n") becomes one literal write of 100% ok followed by a
            // newline. %% is left out of the conversion test and turned into % only after the
            // escapes are translated.
            espec_formato = trata_caracteres_especiais(espec_formato).replace("%%", "%");
            // t moves from ')' to the token that should be ';', and the command takes that token's
            // line.
            t = a.nextToken();
            tk = t.getId();
            PNodoExp pne = new PNodoExp();
            pne.nE = NodoExp.CriaNodoConstanteLiteral(espec_formato);
            Intermediario nodo = Intermediario.CriaComandoEscritaNumerico(t.getLinha(), pne, screen, this);
            cadLinha(nodo);

            if (tk != Constantes.TK_Ponto_e_virgula) {
                adicionaAviso("ERRO: Esperava ponto-e-vírgula na linha " +
                    t.getLinha() +
                    ". Encontrou a palavra '" +
                    t.getLexeme() +
                    "'");
                return false;
            }

            t = a.nextToken();
            tk = t.getId();
            return true;
        } else { // há expressões após o especificador de formato
            // Verificando os tipos de formatos validos do especificador de
            // formato
            int tam = espec_formato.length();
            /*
             * %d - signed decimal integer, %i - signed decimal integer,
             * %f - decimal floating point, %c - single character,
             * %s - string of characters. Os tipos possiveis são: d, i, f, c, s,
             * além de %, dígitos e '.'. Caso não atender é erro
             */
            for (int i = 0; i < tam; i++) {
                // Only the character right after each % is checked here, so %5.2f passes on its
                // digit; lista_exp parses the full conversion later. A % at the very end of the
                // format is an error.
                if (espec_formato.charAt(i) == '%') {
                    if (i == (tam - 1)) {
                        adicionaAviso("ERRO: Caracter % no final do especificador de formato na linha " +
                            t.getLinha());
                        return false;
                    }
                    i++;
                    char c = espec_formato.charAt(i);
                    if ((c != 'd') &&
                        (c != 'i') &&
                        (c != 'f') &&
                        (c != 'c') &&
                        (c != 's') &&
                        (c != '%') &&
                        ((c < '0') || (c > '9')) &&
                        (c != '.')) {
                        adicionaAviso(
                            "ERRO: Caracter " + c + " invalido apos caracter % no especificador de formato na linha " +
                                t.getLinha());
                        return false;
                    }
                }
            }

            // A format with conversions must be followed by a comma and the arguments.
            if (tk != Constantes.TK_Virgula) {
                adicionaAviso("ERRO: Esperava vírgula na linha " +
                    t.getLinha() +
                    ". Encontrou a palavra '" +
                    t.getLexeme() +
                    "'");
                return false;
            }

            t = a.nextToken();
            tk = t.getId();

            // lista_exp emits the literal and argument write commands in format order and leaves t
            // on ')'.
            if (!lista_exp(nomeP, espec_formato)) {
                return false;
            }

            tk = t.getId();
            if (tk != Constantes.TK_Fecha_par) {
                adicionaAviso("ERRO: Esperava o ')' na linha " +
                    t.getLinha() +
                    ". Encontrou a palavra '" +
                    t.getLexeme() +
                    "'.");
                return false;
            }

            t = a.nextToken();
            tk = t.getId();
            if (tk != Constantes.TK_Ponto_e_virgula) {
                adicionaAviso("ERRO: Esperava ponto-e-vírgula na linha " +
                    t.getLinha() +
                    ". Encontrou a palavra '" +
                    t.getLexeme() +
                    "'");
                return false;
            }

            t = a.nextToken();
            tk = t.getId();

            return true;
        }
    }


    /**
     * Percorre o especificador de formato do printf, gerando a escrita dos
     * trechos literais e, para cada %, lendo a expressão correspondente da
     * lista de parâmetros.
     */
    boolean lista_exp(String nomeP, String espec_formato) {
        PNodoExp Ne;
        String exp;
        int pos; // guarda posicao atual no string
        String tamtotal;
        String tamapos;
        boolean fillzeros;
        pos = 0;
        // Alternates literal segments and conversions until the format is consumed, and each
        // segment and each argument becomes its own write command, in order. Example: "x=%d\n"
        // gives a literal x=, the write of the argument, then a literal newline.
        while (pos < espec_formato.length()) {
            if (pos < espec_formato.length() && espec_formato.charAt(pos) != '%') { // procura pela string
                exp = "";
                while (pos < espec_formato.length() && espec_formato.charAt(pos) != '%') {
                    // Here \n becomes a newline and any other escape is kept as a backslash plus
                    // the character, unlike in trata_caracteres_especiais.
                    if (espec_formato.charAt(pos) == '\\') { // se tem barra
                        // invertida
                        pos++;
                        if (espec_formato.charAt(pos) == 'n') { // e n
                            exp += "\n";
                        } else { // não
                            exp += "\\" + espec_formato.charAt(pos);
                        }
                    } else {
                        exp += espec_formato.charAt(pos);
                    }
                    pos++;
                }
                PNodoExp pne = new PNodoExp();
                pne.nE = NodoExp.CriaNodoConstanteLiteral(exp);
                Intermediario nodo = Intermediario.CriaComandoEscritaNumerico(t.getLinha(), pne, screen, this);
                cadLinha(nodo);
            }
            if (pos != espec_formato.length()) {
                pos++; // pula o %
                if (pos >= espec_formato.length()) {
                    adicionaAviso("ERRO: Esperava caracter d,i,f,c ou s após % no especificador de formato na linha " +
                        t.getLinha() + ". Encontrou fim do especificador de formato");
                    return false;
                }
                char tipo = espec_formato.charAt(pos);
                pos++;
                // %% writes a literal % and consumes no argument.
                if (tipo == '%') { // %% escreve o próprio %
                    PNodoExp pne = new PNodoExp();
                    pne.nE = NodoExp.CriaNodoConstanteLiteral("%");
                    cadLinha(Intermediario.CriaComandoEscritaNumerico(t.getLinha(), pne, screen, this));
                    continue;
                }
                // Parses %[0][width][.precision]type. Example: %05.2f sets fillzeros, width 5 and
                // 2 decimals, while %d leaves width 0 and the default of 6 decimals.
                tamtotal = "";
                tamapos = "";
                fillzeros = false;
                if (tipo == '0') {
                    fillzeros = true;
                }
                if ((tipo >= '0') && (tipo <= '9')) {
                    while ((tipo >= '0') && (tipo <= '9')) {
                        tamtotal += tipo;
                        tipo = pos < espec_formato.length() ? espec_formato.charAt(pos++) : ' ';
                    }
                }
                if (tipo == '.') {
                    tipo = pos < espec_formato.length() ? espec_formato.charAt(pos++) : ' ';
                    while ((tipo >= '0') && (tipo <= '9')) {
                        tamapos += tipo;
                        tipo = pos < espec_formato.length() ? espec_formato.charAt(pos++) : ' ';
                    }
                }
                if ((tipo != 'd') &&
                    (tipo != 's') &&
                    (tipo != 'f') &&
                    (tipo != 'i') &&
                    (tipo != 'c')) {
                    adicionaAviso("ERRO: Especificador de tipo inválido na linha " +
                        t.getLinha() + ". Esperava i,d,f,c ou s");
                    return false;
                }

                // t is ')' while a conversion still needs an argument.
                if (t.getId() == Constantes.TK_Fecha_par) {
                    adicionaAviso("ERRO: Há %s a mais no especificador de formato na linha " +
                        t.getLinha());
                    return false;
                }
                Ne = new PNodoExp();
                // Arguments are parsed with Exp_Atrib, so an assignment inside printf is accepted.
                if (!Exp_Atrib(Ne, nomeP)) {
                    return false;
                }
                // Numeric and %c conversions need an indexed element rather than a whole vector;
                // an int result needs d, i, c or s; a float result needs %f.
                if ((tipo == 'd' || tipo == 'i' || tipo == 'f' || tipo == 'c') &&
                    Ne.nE.tipoNodo == 5 &&
                    Ne.nE.nodoVar.vetor &&
                    Ne.nE.filhoE == null && !Ne.nE.existemOperacoesStruct()) {
                    adicionaAviso("ERRO: Esperava especificação da posição no vetor na linha " +
                        t.getLinha());
                    return false;
                } else if (!(tipo == 'd' || tipo == 'i' || tipo == 'c' || tipo == 's') &&
                    Ne.nE.getTipoRetorno() == Constantes.TK_Int) {
                    adicionaAviso(
                        "ERRO: Operando inteiro exige especificador de formato inteiro na linha " + t.getLinha());
                    return false;
                } else if (!(tipo == 'f') &&
                    Ne.nE.getTipoRetorno() == Constantes.TK_Float) {
                    adicionaAviso("ERRO: Operando float exige %f na linha " +
                        t.getLinha());
                    return false;
                }
                Intermediario nodo;
                if (tipo == 'c') {
                    nodo = Intermediario.CriaComandoEscrita(t.getLinha(), Ne, screen, this, 1);
                } else if (tipo == 's') {
                    nodo = Intermediario.CriaComandoEscrita(t.getLinha(), Ne, screen, this, 2);
                } else {
                    nodo = Intermediario.CriaComandoEscritaNumerico(t.getLinha(), Ne, screen, this);
                }
                int vTamTotal = 0;
                if (!tamtotal.equalsIgnoreCase("")) {
                    vTamTotal = Integer.parseInt(tamtotal, 10);
                }
                nodo.tamanhototal = vTamTotal;

                int vTamApos = 6;
                if (!tamapos.equalsIgnoreCase("")) {
                    vTamApos = Integer.parseInt(tamapos, 10);
                }
                nodo.casasapos = vTamApos;
                nodo.fillZeros = fillzeros;

                cadLinha(nodo);
                // A comma is consumed before the next argument; ')' is left for the check after
                // the loop and for escrita.
                if (t.getId() == Constantes.TK_Virgula || t.getId() == Constantes.TK_Fecha_par) {
                    if (t.getId() == Constantes.TK_Virgula) {
                        t = a.nextToken();
                    }
                } else {
                    adicionaAviso(
                        "ERRO: Esperava vírgula ou fecha par\u00c3\u0192\u00c2\u00aanteses no especificador de formato na linha " +
                            t.getLinha() + " Encontrou a palavra '" + t.getLexeme() + "'.");
                    return false;
                }
            }
        }

        // Arguments remain after the last conversion.
        int tk = t.getId();
        if (tk != Constantes.TK_Fecha_par) {
            adicionaAviso("ERRO: Há %s a menos no especificador de formato na linha " +
                t.getLinha());
            return false;
        }
        return true;
    }

    /**
     * Verifica se o identificador é de uma função pré-definida
     *
     * @return tipo de retorno da função; -2 se a biblioteca necessária não
     *         foi incluída; 0 se não é função pré-definida
     */
    int funcao_pre_def(String nomefunc) {
        // Return-type codes: TK_Float for sqrt, fabs, floor, round and pow; TK_Int for abs,
        // strlen, strcpy, strcmp and sizeof; Tp_Ret_Memoria for malloc; TK_Void for free. The
        // result is -2, with a warning, when the needed header was not included, and 0 for any
        // other name, which means a user function. sizeof needs no header.
        if (nomefunc.compareTo("sqrt") == 0 || nomefunc.compareTo("fabs") == 0 ||
            nomefunc.compareTo("floor") == 0 || nomefunc.compareTo("round") == 0 ||
            nomefunc.compareTo("pow") == 0) {
            if (a.inc_math == false) {
                adicionaAviso("ERRO: função '" + nomefunc + "' não definida na linha " + t.getLinha() +
                    ". Incluir #include <math.h>");
                return -2;
            } else {
                return Constantes.TK_Float;
            }
        } else if (nomefunc.compareTo("abs") == 0) {
            if (a.inc_math == false) {
                adicionaAviso("ERRO: função '" + nomefunc + "' não definida na linha " + t.getLinha() +
                    ". Incluir #include <math.h>");
                return -2;
            } else {
                return Constantes.TK_Int;
            }
        } else if (((nomefunc.compareTo("strlen") == 0) || (nomefunc.compareTo("strcpy") == 0)) ||
            (nomefunc.compareTo("strcmp") == 0)) {
            if (a.inc_string == false) {
                adicionaAviso("ERRO: função '" + nomefunc + "' não definida na linha " + t.getLinha() +
                    ". Incluir #include <string.h>");
                return -2;
            } else {
                return Constantes.TK_Int;
            }
        } else if (nomefunc.compareTo("sizeof") == 0) {
            return Constantes.TK_Int;
        } else if (nomefunc.compareTo("malloc") == 0) {
            if (a.inc_stdlib == false) {
                adicionaAviso("ERRO: função '" + nomefunc + "' não definida na linha " + t.getLinha() +
                    ". Incluir #include <stdlib.h>");
                return -2;
            } else {
                return Constantes.Tp_Ret_Memoria;
            }
        } else if (nomefunc.compareTo("free") == 0) {
            if (a.inc_stdlib == false) {
                adicionaAviso("ERRO: função '" + nomefunc + "' não definida na linha " + t.getLinha() +
                    ". Incluir #include <stdlib.h>");
                return -2;
            } else {
                return Constantes.TK_Void;
            }
        } else {
            return 0;
        }
    }


    private boolean sizeof(PNodoExp PNe, String nomeP) {

        int tk;
        int tipoId;
        int tamanho;
        String nomeVar;

        // Called with the lexer just past '(' (chama_func has not read further), so this read
        // reaches the operand. The size becomes an int constant node, and t ends after ')'.
        t = a.nextToken();
        tk = t.getId();

        // Scope for the struct lookups: the enclosing function's table first, then the global one.
        OFuncao nodoFuncao = confFunc(nomeP);

        tamanho = 0;

        if (tk == Constantes.TK_Struct) { // struct

            t = a.nextToken();
            tk = t.getId();

            if (tk != Constantes.TK_Ident) { //identificador
                adicionaAviso(
                    "Esperava identificador da struct na chamada da função 'sizeof' na linha " + t.getLinha() +
                        ". Encontrou a palavra " + "'" + t.getLexeme() + "'.");
                return false;
            }

            String nomeStruct = t.getLexeme();

            StructType st = buscaStructPorNome(nomeStruct, nodoFuncao);

            if (st == null) {
                adicionaAviso("Struct '" + nomeStruct + "' não declarada na linha " + t.getLinha() + ".");
                return false;
            }

            tamanho = st.getTamanhoEmBytes();

            t = a.nextToken();
            tk = t.getId();

            if (tk != Constantes.TK_Fecha_par) { //fecha parênteses
                adicionaAviso(
                    "Esperava fecha par\u00c3\u0192\u00c2\u00aanteses após identificador da struct na chamada da função 'sizeof' na linha " +
                        t.getLinha() +
                        ". Encontrou a palavra " + "'" + t.getLexeme() + "'.");
                return false;
            }

        } else if ((tk == Constantes.TK_Int) || (tk == Constantes.TK_Char) || (tk == Constantes.TK_Float)) { // tipo primitivo

            tipoId = tk;

            t = a.nextToken();
            tk = t.getId();

            // Any pointer counts as 8 bytes whatever the number of stars, so sizeof(int *) and
            // sizeof(char **) are both 8.
            if (tk == Constantes.TK_Mult) {

                // ponteiro ocupa 8 bytes
                tamanho = 8;

                while (tk == Constantes.TK_Mult) {
                    t = a.nextToken();
                    tk = t.getId();
                }
            } else {
                //descobre o tamanho primitivo de acordo com o tipo
                tamanho = MemoryChunk.retornaTamanhoTipoPrimitivo(tipoId);
            }

            if (tk != Constantes.TK_Fecha_par) { //fecha parênteses
                adicionaAviso(
                    "Esperava operador de indireção '*' ou fecha par\u00c3\u0192\u00c2\u00aanteses na chamada da função 'sizeof' na linha " +
                        t.getLinha() +
                        ". Encontrou a palavra " + "'" + t.getLexeme() + "'.");
                return false;
            }

        } else if (tk != Constantes.TK_Ident) { //identificador
            adicionaAviso(
                "Esperava identificador ou tipo na chamada da função 'sizeof' na linha " + t.getLinha() + ". " +
                    "Encontrou a palavra " + "'" + t.getLexeme() + "'.");
            return false;
        } else { // identificador

            nomeVar = t.getLexeme();

            // A name is tried as a variable first and then as a struct typedef; its size comes
            // from getTamanhoEmBytes of whichever one matched.
            OTipo var = confVar(nomeVar, nomeP);

            if (var == null) {

                //se não for variável, então deve ser o nome de um tipo complexo (struct)
                StructType st = buscaStructPorTipo(nomeVar, nodoFuncao);

                if (st == null) {
                    adicionaAviso("Tipo ou variável '" + nomeVar + "' não declarado(a) na linha " + t.getLinha() +
                        ".");
                    return false;
                }

                tamanho = st.getTamanhoEmBytes();

            } else {
                tamanho = var.getTamanhoEmBytes();
            }

            t = a.nextToken();
            tk = t.getId();

            if (tk != Constantes.TK_Fecha_par) { //fecha parênteses
                adicionaAviso(
                    "Esperava fecha par\u00c3\u0192\u00c2\u00aanteses após identificador da struct na chamada da função 'sizeof' na linha " +
                        t.getLinha() +
                        ". Encontrou a palavra " + "'" + t.getLexeme() + "'.");
                return false;
            }
        }

        PNe.nE = NodoExp.CriaNodoConstanteInt(tamanho);

        t = a.nextToken();
        tk = t.getId();

        return true;
    }



    // =====================================
    // Procedimento para tratar funcoes
    // =====================================

    boolean chama_func(String nomefunc, PNodoExp PNe, String nomeP) {

        // Called from F with t still on the name and the lexer just past '('. Builds a call node
        // whose return type is the predefined type or the user function's declared type. The
        // arguments are chained from filhoE through next, and t is left after ')'.
        int tiporetfunc = Constantes.TK_Int;

        // Procura por nomefunc na tabela de simbolos

        OFuncao nodoFuncao = confFunc(nomefunc); // nodo que representa a
        // funcao

        int ret = funcao_pre_def(nomefunc);

        // -2 means funcao_pre_def has already warned about a missing header.
        if (ret == -2)
            // erro dentro da funcao
            return false;

        tiporetfunc = ret;

        // 0 means the name is not predefined, so the function must already be declared, and its
        // declared type is used.
        if (ret == 0) {
            if (nodoFuncao == null) {
                adicionaAviso("ERRO: fun\u00e7\u00e3o '" + nomefunc
                        + "' n\u00e3o declarada na linha " + t.getLinha());
                return false;
            }
            tiporetfunc = nodoFuncao.getTipo(); // tipo de retorno.
        }

        // sizeof takes a type or a name rather than an expression, so it has its own parser.
        if (nomefunc.compareTo("sizeof") == 0)
            return (sizeof(PNe, nomeP));

        // Le os parametros de chamada da funcao

        t = a.nextToken();
        int tk = t.getId();

        NodoExp LNe;

        PNodoExp PNe2 = null,
                PNe3, PCabeca = null;

        // Primeiro verifica se a funcao nao esta sem parametros.

        if (tk != Constantes.TK_Fecha_par) {

            // Obrigatoriamente consome uma expressao.

            PNe2 = new PNodoExp();

            // Arguments are parsed at the || level, so an unparenthesised assignment is not
            // accepted as an argument.
            if (!Exp_ou_logico(PNe2, nomeP))
                return false;

            // PNe2 contem o primeiro elemento da lista encadeada de parametros.

            tk = t.getId();

            PCabeca = PNe2;

            // Argument-count and type checks for predefined functions, made after the first
            // argument with tk on the token that follows it.
            if (ret != 0) // funcao pre-definida
            {
                // Faz algumas criticas nos parametros das funcoes pre
                // definidas

                if ((tk == Constantes.TK_Virgula) && (nomefunc.equals("fabs") == true)) {
                    adicionaAviso("ERRO: Funcao fabs chamada com mais de um par\u00e2metro na linha "
                            + t.getLinha() + ".");
                    return false;
                }

                if ((tk == Constantes.TK_Virgula) && (nomefunc.equals("floor") == true)) {
                    adicionaAviso("ERRO: Funcao floor chamada com mais de um par\u00e2metro na linha "
                            + t.getLinha() + ".");
                    return false;
                }

                if ((tk == Constantes.TK_Virgula) && (nomefunc.equals("round") == true)) {
                    adicionaAviso("ERRO: Funcao round chamada com mais de um par\u00e2metro na linha "
                            + t.getLinha() + ".");
                    return false;
                }

                if ((tk == Constantes.TK_Virgula) && (nomefunc.equals("abs") == true)) {
                    adicionaAviso("ERRO: Funcao abs chamada com mais de um par\u00e2metro na linha "
                            + t.getLinha() + ".");
                    return false;
                }

                if ((tk == Constantes.TK_Virgula) && (nomefunc.equals("strlen") == true)) {
                    adicionaAviso("ERRO: fun\u00e7\u00e3o strlen chamada com mais de um par\u00e2metro na linha " + t
                            .getLinha() + ".");
                    return false;
                }

                // pow exige dois parametros.

                if ((nomefunc.compareTo("pow") == 0) && (tk != Constantes.TK_Virgula)) {
                    adicionaAviso("fun\u00e7\u00e3o pow exige dois par\u00e2metros na linha "
                            + t.getLinha() + ".");
                    return false;
                }

                // verifica o parametro em strcmp, strlen e strcpy

                if ((nomefunc.compareTo("strlen") == 0)
                        || (nomefunc.compareTo("strcpy") == 0)
                        || (nomefunc.compareTo("strcmp") == 0)) {
                    // The first argument passes only as an unindexed vector variable of type TK_Int
                    // with 8-bit elements, unless the expression contains struct operations, which
                    // skips the whole check.
                    if (((PCabeca.nE.nodoVar == null)
                            || (PCabeca.nE.nodoVar.numbits != 8)
                            || (PCabeca.nE.getTipoRetorno() != Constantes.TK_Int)
                            || (PCabeca.nE.nodoVar.vetor != true) || (PCabeca.nE.filhoE != null))
                            && (PCabeca.nE.existemOperacoesStruct() == false))
                        {
                        adicionaAviso("fun\u00e7\u00e3o " + nomefunc
                                + " exige par\u00e2metro string (vetor de char) na linha "
                                + t.getLinha() + ".");
                        return false;
                    }

                }

                // malloc

                if ((tk == Constantes.TK_Virgula) && (nomefunc.equals("malloc") == true)) {
                    adicionaAviso("ERRO: Funcao 'malloc' chamada com mais de um par\u00e2metro na linha "
                            + t.getLinha()
                            + "."
                            + " Deve receber apenas um par\u00e2metro do tipo int representando tamanho do trecho de mem\u00f3ria a reservar.");
                    return false;
                }

                // malloc takes one int size, e.g. malloc(n * sizeof(int)).
                if ((nomefunc.equals("malloc") == true)
                        && (PCabeca.nE.getTipoRetorno() != Constantes.TK_Int)) {
                    adicionaAviso("fun\u00e7\u00e3o 'malloc' exige par\u00e2metro inteiro na linha "
                            + t.getLinha() + ".");
                    return false;
                }

                // free

                if ((tk == Constantes.TK_Virgula) && (nomefunc.equals("free") == true)) {
                    adicionaAviso("ERRO: Funcao 'free' chamada com mais de um par\u00e2metro na linha "
                            + t.getLinha()
                            + "."
                            + " Deve receber apenas um par\u00e2metro ponteiro que aponta para o trecho de mem\u00f3ria a liberar.");
                    return false;
                }

                // free needs a variable node (tipoNodo 5) whose nodoVar is a pointer.
                if ((nomefunc.equals("free") == true)) {
                    if (PCabeca.nE.tipoNodo != 5) {
                        adicionaAviso("fun\u00e7\u00e3o 'free' exige uma vari\u00e1vel como par\u00e2metro na linha "
                                + t.getLinha() + ".");
                        return false;
                    }

                    if (PCabeca.nE.nodoVar == null) {
                        adicionaAviso("fun\u00e7\u00e3o 'free' exige uma vari\u00e1vel como par\u00e2metro na linha "
                                + t.getLinha() + ".");
                        return false;
                    }

                    if (PCabeca.nE.nodoVar.getPonteiro() == false) {
                        adicionaAviso("fun\u00e7\u00e3o 'free' exige um ponteiro para uma posi\u00e7\u00e3o de mem\u00f3ria como par\u00e2metro na linha "
                                + t.getLinha() + ".");
                        return false;
                    }

                }
            }

            int numpar = 1;

            // Consome mais expressoes, se ha...

            while (tk == Constantes.TK_Virgula) {
                numpar++;
                t = a.nextToken();

                tk = t.getId();

                PNe3 = new PNodoExp();

                if (!Exp_ou_logico(PNe3, nomeP))
                    return false;

                OTipo var = PNe3.nE.nodoVar;

                // Verifica o segundo parametro de strcpy

                if (nomefunc.compareTo("strcpy") == 0) {
                    if (var == null) {
                        adicionaAviso(
                                new StringBuilder(
                                        "Segundo par\u00e2metro da fun\u00e7\u00e3o strcpy deve ser string na linha ")
                                        .append(t.getLinha()).toString());
                        return false;
                    }

                    // The second strcpy argument must be an unindexed vector, either of type TK_Char or
                    // of type TK_Int with 8-bit elements (char) or named "***INDEFINIDO***"; any other
                    // combination is rejected.
                    if (((PNe3.nE.getTipoRetorno() != Constantes.TK_Char) && ((PNe3.nE
                            .getTipoRetorno() != Constantes.TK_Int) || (var.numbits != 8 && var.nome
                            .compareTo("***INDEFINIDO***") != 0)))
                            || (var.vetor != true) || (PNe3.nE.filhoE != null)) {
                        adicionaAviso(
                                new StringBuilder(
                                        "Segundo par\u00e2metro da fun\u00e7\u00e3o strcpy deve ser string na linha ")
                                        .append(t.getLinha()).toString());
                        return false;
                    }

                    if ((nomefunc.compareTo("strcpy") == 0) && (numpar == 3)) {
                        adicionaAviso(
                                new StringBuilder(
                                        "fun\u00e7\u00e3o strcpy deve receber apenas tr\u00c3\u0192\u00c2\u00aas par\u00e2metros na linha ")
                                        .append(t.getLinha()).toString());
                        return false;
                    }

                }

                PNe2.nE.next = PNe3.nE;
                PNe2 = PNe3;
                tk = t.getId();

            } // parametros
        }

        // On ')' the call is complete, and t moves past it.
        if (tk == Constantes.TK_Fecha_par) {
            t = a.nextToken();
            tk = t.getId();

            if (tiporetfunc == -1) {
                tiporetfunc = PCabeca.nE.getTipoRetorno(); // assume o tipo da
            }
            // expressao encontrada.
            // Verifica se os parametros formais sao compativeis com os atuais

            if (ret == 0 && nodoFuncao != null
                    && !verifica_par(nodoFuncao.lista_para, PCabeca == null ? null : PCabeca.nE))
                return false;

            // The call node takes the line of the token after ')', and its first child is the head
            // of the argument chain.
            LNe = NodoExp.CriaNodoChamadaFuncao(nomefunc, tiporetfunc, this,
                    nodoFuncao, t.getLinha());

            if ((nodoFuncao == null) && (ret == 0)) // funcao ainda nao
            // declarada: verificada ao final
            {
                chamadas_pendentes[pendentes] = LNe;
                pendentes++;
            }

            PNe.nE = LNe;

            if (PCabeca != null)
                PNe.nE.filhoE = PCabeca.nE;

            return true;
        }

        adicionaAviso("ERRO - 2: Esperava fecha parenteses na linha "
                + t.getLinha() + ". Encontrou a palavra '"
                + t.getLexeme() + "'.");
        return false;
    }

    boolean trata_dim1(OTipo vr, String nomeP, String nomefunc,
                       PNodoExp PNe, PNodoExp PNeLin) {
        // tk indica que esta agora na primeira dimensao do vetor

        t = a.nextToken();
        int tk = t.getId();

        if (vr.vetor != true) {
            adicionaAviso("ERRO: vari\u00e1vel '" + vr.nome
                    + "' n\u00e3o \u00e9 vetor na linha " + t.getLinha());
            return false;
        }

        // A partir deste ponto cada leitura incluira uma leitura
        // do "conteudo real" da variavel.

        if (PNe != null)
            if (vr.nome.startsWith("@"))
                PNe.nE.contVar = new ConteudoVariaveis();

        if (!Exp_Soma_Sub(PNeLin, nomeP))
            return false;

        if (PNeLin.nE.getTipoRetorno() != Constantes.TK_Int) {
            adicionaAviso("ERRO: Tipo da express\u00e3o de \u00edndice deve ser inteiro na linha "
                    + t.getLinha());
            return false;
        }

        tk = t.getId();

        if (tk != Constantes.TK_FechaColchete) {
            adicionaAviso("ERRO: Esperava fecha colchetes na linha "
                    + t.getLinha());
            return false;
        }

        t = a.nextToken();
        tk = t.getId();

        // A matrix (inicioC other than -1) must be followed by a second '['.
        if (tk != Constantes.TK_AbreColchete) {
            if (vr.inicioC != -1) {
                adicionaAviso("ERRO: vari\u00e1vel " + nomefunc
                        + " \u00e9 matriz. Esperava [ na linha " + t.getLinha());
                return false;
            }
        }
        return true;
    }

    boolean trata_dim2(OTipo vr, String nomeP, String nomefunc,
                       PNodoExp PNe, PNodoExp PNeCol) {
        // tk indica que esta na segunda dimensao do vetor

        if (vr.inicioC == -1) {
            adicionaAviso("ERRO: Vetor " + nomefunc
                    + " tem somente uma dimens\u00e3o na linha " + t.getLinha());
            return false;
        }

        t = a.nextToken();

        if (!Exp_Soma_Sub(PNeCol, nomeP))
            return false;

        if (PNeCol.nE.getTipoRetorno() != Constantes.TK_Int) {
            adicionaAviso("ERRO: Tipo da express\u00e3o de \u00edndice deve ser inteiro na linha "
                    + t.getLinha());
            return false;
        }

        int tk = t.getId();

        if (tk == Constantes.TK_FechaColchete) {
            t = a.nextToken();
            tk = t.getId();
            return true;
        }

        adicionaAviso("ERRO: Esperava fecha colchetes na linha "
                + t.getLinha() + ". Encontrou a palavra '"
                + t.getLexeme() + "'.");
        return false;
    }

    boolean trata_dimensao(OTipo vr, String nomeP, String nomefunc,
                           PNodoExp PNe, PNodoExp PNeLin, PNodoExp PNeCol) {
        // Parses the optional [row][column] after a variable. The row index becomes PNe.nE.filhoE
        // here, and the column index stays in PNeCol for the caller.
        int tk = t.getId();

        if (tk == Constantes.TK_AbreColchete) // int a[10][20];
        {
            if (!trata_dim1(vr, nomeP, nomefunc, PNe, PNeLin))
                return false;

            PNe.nE.filhoE = PNeLin.nE;
            tk = t.getId();
            if (tk == Constantes.TK_AbreColchete) // int a[10][20];
                if (!trata_dim2(vr, nomeP, nomefunc, PNe, PNeCol))
                    return false;

            tk = t.getId();
        }
        return true; // dados consumidos.
    }

    private boolean Cast(PNodoExp pNodoCast, String nomeP) {
        // On entry t is '('. If the next token starts a type (int, char, float, struct Name, a
        // struct typedef or a simple typedef), a cast node is built and t is left on ')'.
        // Otherwise the lexer goes back to pos, just past '(', and false is returned, so F can
        // read the parenthesised expression again.
        int tk = t.getId();
        int pos = a.getPosition();

        if (tk != Constantes.TK_Abre_par)
            return false;

        t = a.nextToken();
        tk = t.getId();

        StructType st = null;
        int tipoRetorno;
        boolean ponteiro = false;
        int contOperadoresIndirecao = 0;
        if ((tk == Constantes.TK_Int) || (tk == Constantes.TK_Char) || (tk == Constantes.TK_Float))
            tipoRetorno = tk;
        else {
            OFuncao nodoFuncao = confFunc(nomeP);
            if (tk == Constantes.TK_Struct) {
                t = a.nextToken();
                tk = t.getId();
                if (tk != Constantes.TK_Ident) {
                    adicionaAviso("Esperava identificador da struct para o cast na linha "
                            + t.getLinha()
                            + "."
                            + " Encontrou a palavra '"
                            + t.getLexeme() + "'.");
                    return false;
                }
                st = buscaStructPorNome(t.getLexeme(), nodoFuncao);
                if (st == null) {
                    adicionaAviso("Struct '"
                            + t.getLexeme()
                            + "' n\u00e3o reconhecida no cast da linha "
                            + t.getLinha());
                    return false;
                }
                tipoRetorno = Constantes.TK_Struct;
            } else {
                if (tk == Constantes.TK_Ident) {
                    st = buscaStructPorTipo(t.getLexeme(), nodoFuncao);
                    if (st == null) {
                        // A simple typedef carries its pointer level into the cast: after typedef
                        // int *pint;, the cast (pint) has one indirection.
                        TipoSimples tp = resolveTipoSimples(t.getLexeme());
                        if (tp != null) {
                            tipoRetorno = tp.getTipo();
                            if (tp.getPonteiro()) {
                                ponteiro = true;
                                contOperadoresIndirecao = tp
                                        .getContOperadorIndirecao();
                            }
                        } else {
                            a.setPosition(pos);
                            return false;
                        }
                    } else {
                        tipoRetorno = Constantes.TK_Struct;
                    }
                } else {
                    a.setPosition(pos);
                    return false;
                }
            }
        }
        t = a.nextToken();
        tk = t.getId();
        // Each '*' in the cast adds to the indirection count, so (int **) gives 2.
        if (tk == Constantes.TK_Mult) {
            ponteiro = true;
            while (tk == Constantes.TK_Mult) {
                contOperadoresIndirecao++;
                t = a.nextToken();
                tk = t.getId();
            }
        }

        // The cast node records only the target type and the indirection count; F attaches the
        // operand as its left child.
        NodoExp nodoCast = NodoExp.CriaNodoOperador(new Operacao(Constantes.Tp_Op_Cast),
                this);
        nodoCast.setTipoRetorno(tipoRetorno);
        if (ponteiro)
            nodoCast.setCountOperadorIndirecao(contOperadoresIndirecao);
        pNodoCast.nE = nodoCast;

        if (tk != Constantes.TK_Fecha_par) {
            adicionaAviso(
                    "ERRO: Esperava fecha par\u00c3\u0192\u00c2\u00aanteses no final do cast na linha "
                            + t.getLinha() + ". Encontrou a palavra '"
                            + t.getLexeme() + "'.");
            return false;
        }
        return true;
    }




  /**
   * Primary expressions and prefix operators: unary -, * and &, identifiers with calls, members,
   * indexes and postfix ++/--, parenthesised expressions and casts, constants, NULL, strings, and
   * prefix ++/--. The result is left in PNe.nE, with t on the first token after it.
   */
  boolean F(PNodoExp PNe, String nomeP)
  {
  int tk = t.getId();

  // Unary minus is built as 0 - operand: -x becomes a TK_Menos node with the constant 0 on the
  // left and x on the right, typed like x.
  if (tk == Constantes.TK_Menos) // '-' unario
  {
    NodoExp LNe = NodoExp.CriaNodoConstanteInt(0L);
    Operacao op = new Operacao(tk);
    PNe.nE = NodoExp.CriaNodoOperador(op,this);
    PNe.nE.filhoE = LNe;

    int numlin = t.getLinha();

    t = a.nextToken(); // Pega o proximo token
    tk = t.getId();
    PNodoExp PNe2 = new PNodoExp();

    if (!F(PNe2, nomeP))
      return false; // Erro
    // A whole vector cannot be negated; the operand must be an indexed element.
    if ((PNe2.nE.tipoNodo == 5) && (PNe2.nE.nodoVar.vetor == true) && (PNe2.nE.filhoE == null)
                                           && !PNe2.nE.existemOperacoesStruct())
    {
      adicionaAviso("Falta o índice do elemento do vetor na expressão na linha "+numlin);
      return false; // Erro
    }
    PNe.nE.filhoD = PNe2.nE;       
    // Apenas operandos inteiros (TK_Int), reais (TK_Float) ou caracteres (TK_Char), como no ++ pré-fixado
    if (PNe2.nE.getTipoRetorno() != Constantes.TK_Int && PNe2.nE.getTipoRetorno() != Constantes.TK_Float && PNe2.nE.getTipoRetorno() != Constantes.TK_Char)
    {
      adicionaAviso("Operador de troca de sinal não pode ser aplicado a operandos alfanuméricos na linha "+numlin);
      return false;
    }
    PNe.nE.setTipoRetorno(PNe2.nE.getTipoRetorno());
  }
  else if (tk == Constantes.TK_Mult) // '*' de indirecao
  {
  
    // Indirection: *p becomes a Tp_Op_Indirecao node over the variable p, with its count raised by
    // one and p's type.
    Operacao op = new Operacao(Constantes.Tp_Op_Indirecao);
    PNe.nE = NodoExp.CriaNodoOperador(op,this);
    int numLin = t.getLinha();
    t = a.nextToken(); //Pega o operando que e a propria variavel indicada (ponteiro)
    PNodoExp PNe2 = new PNodoExp();
    
    if (!F(PNe2, nomeP))
      return false;
    
    NodoExp nodoOperando =  PNe2.nE;
    OTipo varApontada = null;
    if (nodoOperando.tipoNodo != 5)
    {
      String strAviso = "Operador de indireção só pode ser aplicado a variáveis. "+
                                        "Encontrou "+nodoOperando.getStringTipoNodo()+ " na linha "+numLin+".";
      //Verifica se nao seriam multiplas operacoes de indirecao "**"
      if (nodoOperando.tipoNodo == 1 && nodoOperando.operacaoTipo == Constantes.Tp_Op_Indirecao)
      {
        int countOpInd = 1;
        NodoExp nodoOpAux = nodoOperando;
        while (nodoOpAux.tipoNodo == 1 && nodoOpAux.operacaoTipo == Constantes.Tp_Op_Indirecao)
        {
          countOpInd++;
          nodoOpAux = nodoOpAux.getE(); //Desce para o nodo filho esquerdo
        }
        nodoOperando = nodoOpAux;
        nodoOperando.setCountOperadorIndirecao(countOpInd);
        PNe.nE = nodoOperando;
        return true;
      }
      else
      {
        adicionaAviso(strAviso);
        return false;
      }
    }
    varApontada = nodoOperando.nodoVar;      
    if (!varApontada.getPonteiro())
    {
      adicionaAviso("Operador de indireção aplicado sobre uma variável que não foi declarada como ponteiro na linha "+numLin+".");
      return false;
    }
    PNe.nE.filhoE = nodoOperando;
    PNe.nE.incCountOperadorIndirecao();
    PNe.nE.setTipoRetorno(nodoOperando.getTipoRetorno());
  }

  else if (tk == Constantes.TK_Ampersand) // '&' de endereco
  {
    // Address-of needs a variable operand.
    Operacao op = new Operacao(Constantes.Tp_Op_Endereco);
    PNe.nE = NodoExp.CriaNodoOperador(op,this);
    // The address-of node reports operator code Tp_Op_Endereco as its own return type.
    PNe.nE.setTipoRetorno(Constantes.Tp_Op_Endereco);
    int numLin = t.getLinha();
    t = a.nextToken(); //Pega o operando que e a propria variavel que recebera o endereco
    PNodoExp PNe2 = new PNodoExp();
    if (!F(PNe2, nomeP))
      return false;
    NodoExp nodoOperando = PNe2.nE;
    if (nodoOperando.tipoNodo != 5)
    {
      adicionaAviso("Operador de endereço só pode ser aplicado a variáveis. Encontrou "+nodoOperando.getStringTipoNodo()+ " na linha "+numLin+".");
      return false;
    }
    PNe.nE.filhoE = nodoOperando;
  }

  
  else if (tk == Constantes.TK_Ident) // identificador
  {
    // Testar se nao ha uma chamada de funcao
    String nomefunc = t.getLexeme();
    // The lexer flag is cleared around the lookahead. The next token is read into proximo while t
    // stays on the name, so a call can be handed to chama_func with the lexer just past '('.
    a.novocomando=false;
    Token proximo = a.nextToken();
    a.novocomando=false;
    tk = proximo.getId();
    if (tk == Constantes.TK_Abre_par)
    {
      // Trata chamada de funcao
      return chama_func(nomefunc, PNe, nomeP);
    }
    // Not a call: t becomes the peeked token, and the variable is marked as used.
    OTipo vr = confVar(t.getLexeme(), nomeP);
    if (vr != null)
    {
      t = proximo;
      tk = t.getId();

      vr.setUso(); // Indica o uso da variavel
      if (operacoesStruct == null)
      {
        operacoesStruct = new LinkedList<Operacao>();
      }
      operacoesStruct.clear();

      // Operadores de acesso a membro de struct
      if (tk == Constantes.Tk_Ponto || tk == Constantes.Tk_Flecha)
      {
        referenciaNaoResolvida = false;
        if (resolveMembroStruct(vr,nomeP) == false)
          return false;
        vr = varResolvida;
        t = a.nextToken();
        tk  = t.getId();
      }
      NodoExp LNe = NodoExp.CriaNodoVariavel(vr,this); // Cria o nodo de uso da variavel
      LNe.linhaCodigoExp = t.getLinha(); 
      // Queued struct steps travel with the node, and its type becomes the resolved member's type.
      if (operacoesStruct.size() > 0)
      {
        transfereOperacoesStructNodo(LNe);
        LNe.setTipoRetorno(tipoResolvido);
      }
      
      PNe.nE = LNe;

      PNodoExp PNeLin = new PNodoExp();
      PNodoExp PNeCol = new PNodoExp();

      // Trata expressoes dos indices da dimensao
      if (trata_dimensao(vr,nomeP,nomefunc, PNe, PNeLin,PNeCol) == false)
        return false;
      tk = t.getId();
      LNe.filhoE = PNeLin.nE;
      LNe.filhoD = PNeCol.nE;
      // Without a postfix ++ or --, the node is complete unless a member access follows the
      // indexes.
      if ((tk != Constantes.TK_DuploMenos) && (tk != Constantes.TK_DuploMais))
      {
        // Acesso a membro de struct apos os indices da dimensao
        if ((tk == Constantes.Tk_Ponto) || (tk == Constantes.Tk_Flecha))
        {
          if (LNe.filhoD == null)
          {
            enfileirarOperacaoStruct(LNe.filhoE, vr.getStructType());
          }
          else
          {
            enfileirarOperacaoStruct(LNe.filhoE, LNe.filhoD, vr.getStructType());
          }
          referenciaNaoResolvida = true;
          varResolvida = vr;
          if (resolveMembroStruct(varResolvida,nomeP) == false)
            return false;
          t = a.nextToken();
          tk  = t.getId();
          LNe = NodoExp.CriaNodoVariavel(varResolvida,this);
          if (operacoesStruct.size() > 0)
          {
            transfereOperacoesStructNodo(LNe);
            LNe.setTipoRetorno(tipoResolvido);
          }
          LNe.linhaCodigoExp = t.getLinha();
          PNe.nE = LNe;
        }
        return true;
      }
      //Trata os operadores pos-fixados '++' e '--'.
      NodoExp Nop1;
      // Trata expressoes de nodos struct
      if (LNe.existemOperacoesStruct())
      {
        // Postfix x++ or v[i]--: a fresh node for the same variable (or struct member, with its
        // steps) shares the index expressions. It becomes the child of an operator node whose
        // operation is TK_DuploMais or TK_DuploMenos itself, whereas the prefix form is rewritten
        // as an assignment.
        Nop1 = NodoExp.CriaNodoVariavel(varResolvida,this); // Cria o nodo de uso da variavel original
        LNe.transfereOperacoesStructNodo(Nop1);
      }
      else
      {
        Nop1 = NodoExp.CriaNodoVariavel(vr,this); // Cria o nodo de uso da variavel original
      }
      Nop1.linhaCodigoExp = t.getLinha();
      
      if (PNeCol != null) //Testa se variavel e matricial (tem indice de coluna)
        Nop1.filhoD = PNeCol.nE;
      if (PNeLin != null) //Testa se variavel e vetorial
        Nop1.filhoE = PNeLin.nE;

      Operacao op = new Operacao(tk);
      NodoExp Nop = NodoExp.CriaNodoOperador(op,this);
      Nop.linhaCodigoExp = t.getLinha();
      Nop.setE(Nop1);
      // Se houverem operacoes struct configura o tipo com o
      // tipo resultante da struct
      if (LNe.existemOperacoesStruct())
      {
        Nop.setTipoRetorno(tipoResolvido);
      }
      else
      {
        Nop.setTipoRetorno(vr.tipo);
      }
      
      PNe.nE = Nop;
      // Moves past the ++ or --.
      t = a.nextToken();
      tk  = t.getId();
      return true;
    }
    // The name is neither a function call nor a declared variable.
    adicionaAviso("ERRO: variável "+t.getLexeme()+ " não declarada na linha "+t.getLinha());
    return false; // Erro
  }

else if (tk == Constantes.TK_Abre_par) // abre parenteses
  {
      boolean tipoCastIdentificado = false;
      PNodoExp pNodoCast = new PNodoExp();
      // A failed Cast rewinds the lexer to just past '(', and a successful one leaves t on ')'.
      // Either way, the nextToken below reaches the first token of what follows.
      if (Cast(pNodoCast, nomeP))
      {
        tipoCastIdentificado = true;
      }
      // Verificar posteriormente a presenca do fecha parenteses
      t = a.nextToken(); // Pega o proximo token da expr.
      tk = t.getId();
      // Everything after the '(' or after the cast is parsed with Exp_Atrib. In the cast case this
      // takes the whole expression Exp_Atrib accepts, so in (float) a / b the cast applies to a /
      // b.
      if (!Exp_Atrib(PNe, nomeP))
        return false;
      if (tipoCastIdentificado == false)
      {
        // Without a cast, a malloc result in parentheses is rejected, because malloc must be cast.
        if (PNe.nE.tipoNodo == 7 && PNe.nE.nome_func.equals("malloc"))
        {
          adicionaAviso("Trecho de mem\u00f3ria retornado pela fun\u00e7\u00e3o 'malloc' deve ser convertido atrav\u00e9s de uma opera\u00e7\u00e3o de casting em um ponteiro simples que represente o tipo do ponteiro que vai receber a sua refer\u00c3\u0192\u00c2\u00aancia.");
          return false;
        }
        tk = t.getId();
        if (tk == Constantes.TK_Fecha_par)
        {
          t = a.nextToken(); // Pega o proximo token da expr.
          tk = t.getId();
          //Trata '++' e '--' pos-fixados aplicados a expressao entre parenteses.
          if (tk == Constantes.TK_DuploMais || tk == Constantes.TK_DuploMenos)
          {
            //Trata nodos de indirecao quando ha o caso (*p)++.
            if (PNe.nE.tipoNodo == 1 && PNe.nE.operacaoTipo == Constantes.Tp_Op_Indirecao)
            {
              NodoExp nodoAtual = PNe.nE;
              int countOperadoresIndirecao = 0; 
              while (nodoAtual.tipoNodo == 1 && nodoAtual.operacaoTipo == Constantes.Tp_Op_Indirecao)
              {
                countOperadoresIndirecao++;
                nodoAtual = nodoAtual.filhoE; //Desce para o nodo filho esquerdo
              }
              if (nodoAtual.tipoNodo != 5)
              {
                adicionaAviso("ERRO DE PROGRAMA\u00c7\u00c3O: Representa\u00e7\u00e3o intermedi\u00e1ria da express\u00e3o reconheceu operadores de indire\u00e7\u00e3o '*' aplicados sobre constru\u00c3\u0192\u00c2\u00b5es que n\u00e3o s\u00e3o vari\u00e1veis.");
                return false;
              }
              else
              {
                //Nodo raiz = nodo da expressao filho da variavel
                nodoAtual.setCountOperadorIndirecao(countOperadoresIndirecao);
                NodoExp nodoOperacao = NodoExp.CriaNodoOperador(new Operacao(tk),this);
                nodoOperacao.setE(nodoAtual);
                nodoOperacao.setTipoRetorno(nodoAtual.nodoVar.getTipo());
                PNe.nE = nodoOperacao;
              }
            }
            else
            {
              NodoExp nodoOperacao = NodoExp.CriaNodoOperador(new Operacao(tk),this);
              nodoOperacao.setE(PNe.nE);
              nodoOperacao.setTipoRetorno(PNe.nE.getTipoRetorno());
              PNe.nE = nodoOperacao;
            }
            t = a.nextToken();
          }
        }
        else
        {
          adicionaAviso("ERRO - 1: Esperava fecha parenteses na linha "+t.getLinha()+". Encontrou a palavra '"+ t.getLexeme() + "'.");
          return false; // Erro
        }
      }
      else // Trata caso de uso com o casting do tipo de uma variavel    
      {
        // A cast malloc takes the cast's type as its return type, and the cast must have exactly
        // one '*', as in (int *) malloc(...).
        if (PNe.nE.tipoNodo == 7 && PNe.nE.nome_func.equals("malloc"))
        {
          //O tipo recebido eh o tipo a ser alocado. (O usuario nao trabalha com essa representacao no casting)
          PNe.nE.setTipoRetorno(pNodoCast.nE.getTipoRetorno());//Atualiza o tipo de retorno dinamicamente
          if (pNodoCast.nE.getCountOperadorIndirecao() != 1)
          {
            adicionaAviso("Trecho de mem\u00f3ria retornado pela fun\u00e7\u00e3o 'malloc' s\u00f3 pode ser convertido em um ponteiro simples que represente o tipo do ponteiro que vai receber a sua refer\u00c3\u0192\u00c2\u00aancia.");
            return false;
          }
        }
        else
        {
          // Any other cast becomes the parent of the parsed expression.
          if (pNodoCast.nE != null) //Representa o nodo da variavel manipulada pela expressao
          {
            pNodoCast.nE.setE(PNe.nE);
            PNe.nE = pNodoCast.nE;
          }
        }
      }
  }
  else if (tk == Constantes.TK_Const_real) // constante real
  {
    NodoExp LNe = NodoExp.CriaNodoConstanteFloat(Float.valueOf(t.getLexeme()));
    PNe.nE = LNe;
    t = a.nextToken(); // Pega o proximo token da expr.
    tk = t.getId();
  }
  
else if (tk == Constantes.TK_Const_int) // constante inteira
  {
    String numero = t.getLexeme();
    int valor;
    // A leading 0 followed by more digits selects octal, unless the second character is 'h', which
    // selects hexadecimal. So 017 gives 15 and a lexeme 0h1F gives 31. Everything else is decimal.
    if (numero.charAt(0) == '0' &&  numero.length() > 1)
    {
      if (numero.charAt(1) != 'h')
      {
        try
        {
          valor = Integer.parseInt(numero, 8);
        }
        catch (NumberFormatException e)
        {
          adicionaAviso("ERRO: Dígito inválido em constante octal na linha "+t.getLinha()+". Encontrou a palavra '"+ t.getLexeme() + "'.");
          return false;
        }
      }
      else
      {
        //Converte hexadecimal pular os dois primeiros char "0h"
        try
        {
          numero = numero.substring(2);
          valor = Integer.parseInt(numero, 16);
        }
        catch (NumberFormatException e)
        {
          adicionaAviso("ERRO: Dígito inválido em constante hexadecimal na linha "+t.getLinha()+". Encontrou a palavra '"+ t.getLexeme() + "'.");
          return false;
        }
      }
    }
    else valor = Integer.parseInt(numero, 10);

    NodoExp LNe = NodoExp.CriaNodoConstanteInt(valor);
    PNe.nE = LNe;
    t = a.nextToken(); // Pega o proximo token da expr.
    a.novocomando = false;
    tk = t.getId();
  }
else if (tk == Constantes.TK_Const_Char) // constante caractere
  {
    String numero = t.getLexeme();
    long valor = 0;
 
    // The lexeme includes the quotes, so character 1 is the character itself: 'a' gives 97. The
    // escapes \0, \n, \t and \b give 0, 10, 9 and 8, and any other escape leaves 0.
    if (numero.charAt(1) != '\\')
    {
      valor = numero.charAt(1);
    }
    else if (numero.charAt(2) == '0')
    {
      valor = 0;
    }
    else if (numero.charAt(2) == 'n')
    {
      valor = 10;
    }
    else if (numero.charAt(2) == 't')
    {
      valor = 9;
    }
    else if (numero.charAt(2) == 'b')
    {
      valor = 8;
    }

    NodoExp LNe = NodoExp.CriaNodoConstanteInt(valor);
    PNe.nE = LNe;
    t = a.nextToken(); // Pega o proximo token da expr.
    tk = t.getId();
  }
  else if (tk == Constantes.TK_Null) // NULL
  {
    // NULL becomes its own constant node.
    NodoExp LNe = NodoExp.CriaNodoConstanteNula();
    PNe.nE = LNe;
    t = a.nextToken(); // Pega o proximo token da expr.
    tk = t.getId();
  }
  else if (tk == Constantes.TK_String) // constante string
  {
    String staux = t.getLexeme();
    staux = trata_caracteres_especiais(staux);    
    // String constants become an unnamed int (TK_Int) array of character codes followed by a 0 at
    // index length, so "ab" is stored as 97, 98, 0.
    OTipo vstr = new OTipo(screen, true, false, false);
    vstr.setTipo(Constantes.TK_Int);
    vstr.setInicioFim(0, staux.length());
    int i;
    MsgErro erro = null;
    for(i=0;i<staux.length();i++)
    {
      char c = staux.charAt(i);
      vstr.ultConteudo.setConteudoI((long)c,i,erro);
    }
    // Writes the terminating 0 at index length, the last slot of bounds 0..length.
    vstr.ultConteudo.setConteudoI((long)0,i,erro);
    NodoExp LNe = NodoExp.CriaNodoVariavel(vstr,this);
    PNe.nE = LNe;
    t = a.nextToken(); // Pega o proximo token da expr.
    tk = t.getId();
  }
  else if ((tk == Constantes.TK_DuploMais) || (tk == Constantes.TK_DuploMenos)) // '++' ou '--' pre-fixados
  {
    Operacao op;
    if (tk == Constantes.TK_DuploMais)
    {
      // Prefix '++' and '--' reuse the binary '+' (TK_Mais) and '-' (TK_Menos). ++x is built as the
      // assignment x = x + 1 through ExpAtrib on a fresh variable node that shares the same index
      // expressions.
      op = new Operacao(Constantes.TK_Mais);
    }
    else
    {
      op = new Operacao(Constantes.TK_Menos);
    }
    t = a.nextToken(); // Pega o proximo token da expr.
    tk = t.getId();
    if (tk != Constantes.TK_Ident)
    {
      adicionaAviso("ERRO: Operador de pré incremento só pode ser aplicado a variáveis na linha "+t.getLinha()+". Encontrou a palavra '"+ t.getLexeme() + "'.");
      return false; // Erro
    }
    // Prefix operators apply only to a plain variable, optionally indexed; members are not
    // accepted here.
    OTipo vr = confVar(t.getLexeme(),nomeP);
    if (vr == null)
    {
      adicionaAviso("ERRO: variável "+t.getLexeme()+ " não declarada na linha "+t.getLinha());
      return false; // Erro
    }

    t = a.nextToken(); // Pega o proximo token da expr.
    tk  = t.getId();
    NodoExp Nop1 = NodoExp.CriaNodoVariavel(vr,this);
    Nop1.linhaCodigoExp = t.getLinha();

    PNodoExp PNeLin = new PNodoExp();
    PNodoExp PNeCol = new PNodoExp();

    // Renova o nodo de expressao para permitir o calculo da expressao
    PNe.nE = Nop1;
    // trata_dimensao writes the row index into PNe.nE, which is Nop1 at this point; the column
    // index comes back in PNeCol.
    if (!trata_dimensao(vr,nomeP,null, PNe, PNeLin,PNeCol))
      return false;

    Nop1.filhoE = PNeLin.nE;
    Nop1.filhoD = PNeCol.nE;

    int numlin = t.getLinha();

    // Renova o nodo de expressao para permitir o calculo da expressao
    // Monta uma estrutura de expressao: aux[i] = aux[i] + 1;
    PNe.nE = NodoExp.CriaNodoOperador(op,this);

    PNe.nE.filhoE = Nop1;

    PNe.nE.filhoD = NodoExp.CriaNodoConstanteInt(1L);
    PNe.nE.setTipoRetorno(vr.tipo);

    PNodoExp PNe2 = new PNodoExp();
    // The result is a variable node sharing the same indexes whose ExpAtrib holds x + 1 (or x -
    // 1), so evaluating ++x stores into x.
    PNe2.nE = NodoExp.CriaNodoVariavel(vr,this);

    PNe2.nE.filhoE = PNeLin.nE;
    PNe2.nE.filhoD = PNeCol.nE;
    PNe2.nE.ExpAtrib = PNe.nE;
    PNe2.nE.nodoVar = vr;
    PNe2.nE.setTipoRetorno(vr.tipo);

    // Apenas operandos inteiros (TK_Int), reais (TK_Float) ou caracteres (TK_Char)
    if (PNe2.nE.getTipoRetorno() != Constantes.TK_Int && PNe2.nE.getTipoRetorno() != Constantes.TK_Float && PNe2.nE.getTipoRetorno() != Constantes.TK_Char)
    {
      adicionaAviso("Operador de troca de sinal só pode ser aplicado a operandos numéricos na linha "+numlin);
      return false; // Erro
    }
    PNe.nE = PNe2.nE;
  }
  else
  {
     // No other token can start an operand.
     adicionaAviso("ERRO: Esperava identificador, constante, abre parenteses ou operador unário "+
                     "na linha "+t.getLinha()+". Encontrou a palavra '"+ t.getLexeme() + "'.");
    
    return false; // Erro
  }
  return true;
  }

  /**
   * Right-recursive loop over '*', '/' and '%'. Each new operator takes the tree built so far as
   * its left child, so a*b/c becomes ((a*b)/c), which is left associative. When neither operand is
   * int, char or real, the operator node keeps its default return type.
   */
  boolean Exp_Prod_Div2(PNodoExp PNe, String nomeP)
  {
  NodoExp LNe;
  int tk = t.getId();
  int linop = t.getLinha();

  if (tk == Constantes.TK_Mult || tk == Constantes.TK_Divide || tk == Constantes.TK_Resto)
  {
    Operacao op = new Operacao(tk);
    LNe = NodoExp.CriaNodoOperador(op,this);
      LNe.setE(PNe.nE);
      // The left type is read before PNe.nE is replaced by the new operator node below.
      int esq = PNe.nE.getTipoRetorno();

    if (!TestaIndiceVetor(PNe))
      return false;

    PNodoExp PNe2 = new PNodoExp();
    PNe.nE = LNe;
    t = a.nextToken();
    tk = t.getId();

    if (!Exp_Not(PNe2, nomeP))
      return false;

    LNe.setD(PNe2.nE);
    int dir = PNe2.nE.getTipoRetorno();

    if (!TestaIndiceVetor(PNe2))
      return false;

    if (op.tipoOP == Constantes.TK_Mult || op.tipoOP == Constantes.TK_Divide)
    {
      // Result types: int or char on both sides gives int, and a float on either side gives float.
      // Examples: 3 * 2.5 is float, and 7 * 'a' is int.
      if ((((dir == Constantes.TK_Int) || (dir == Constantes.TK_Char)) && ((esq == Constantes.TK_Int) || (esq == Constantes.TK_Char))))
      {
        LNe.setTipoRetorno(Constantes.TK_Int);
        // Operandos inteiros: operacao inteira
        if (op.tipoOP == Constantes.TK_Divide)
        {
          // Int or char on both sides makes '/' an integer division, so 7/2 gives 3. If either
          // side is real (TK_Float) the operator stays TK_Divide and the result is real.
          LNe.operacaoTipo = Constantes.TK_DivInt;
        }
      }
      else if ((dir == Constantes.TK_Float) || (esq == Constantes.TK_Float))
      {
        LNe.setTipoRetorno(Constantes.TK_Float);
      }
    }
    else if (op.tipoOP == Constantes.TK_Resto)
    {
      if ((((dir == Constantes.TK_Int) || (dir == Constantes.TK_Char)) && ((esq == Constantes.TK_Int) || (esq == Constantes.TK_Char))))
      {
        LNe.setTipoRetorno(Constantes.TK_Int);
      }
      else
      {
        // % with a float operand, such as 7 % 2.0, is an error.
        adicionaAviso("ERRO: Operador de resto de divisão inteira exige operandos inteiros na linha "+linop);
        return false;
      }
    }
  }
  else return true;

  // Continues with the next * / or % at the same level, using the tree built so far as its left
  // operand.
  if (!Exp_Prod_Div2(PNe, nomeP))
    return false;

  // After the recursion PNe.nE is the outermost operator, so a '/' whose children are both int
  // (TK_Int) is checked again and switched to integer division (TK_DivInt). A char (TK_Char) child does not pass
  // this check.
  if ((PNe.nE.filhoD.getTipoRetorno() == Constantes.TK_Int) && (PNe.nE.filhoE.getTipoRetorno() == Constantes.TK_Int)
      && (PNe.nE.operacaoTipo == Constantes.TK_Divide))
  {
    PNe.nE.operacaoTipo = Constantes.TK_DivInt;
  }
  return true;
  }

  boolean Exp_Prod_Div(PNodoExp PNe, String nomeP)
  {
    // Exp_Not binds tighter than * / %, so -a * b is (-a) * b.
    if (!Exp_Not(PNe, nomeP))
    return false;
    return Exp_Prod_Div2(PNe, nomeP);
  }

  /**
   * Same left-associative loop for '+' and '-', so a-b-c becomes ((a-b)-c). Only TK_Mais and TK_Menos
   * enter this branch.
   */
  boolean Exp_Soma_Sub2(PNodoExp PNe, String nomeP)
  {
  NodoExp LNe;
  int tk = t.getId();
  int linop = t.getLinha();

  if (tk == Constantes.TK_Mais || tk == Constantes.TK_Menos)
  {
    Operacao op = new Operacao(tk);
    LNe = NodoExp.CriaNodoOperador(op,this);
      LNe.setE(PNe.nE);
      // The left type is saved before PNe.nE is replaced.
      int esq = PNe.nE.getTipoRetorno();
    if (!TestaIndiceVetor(PNe))
      return false;
    PNe.nE = LNe;
    PNodoExp PNe2 = new PNodoExp();
    t = a.nextToken();
    tk = t.getId();

    if (!Exp_Prod_Div(PNe2, nomeP))
      return false;

    LNe.setD(PNe2.nE);
    int dir = PNe2.nE.getTipoRetorno();

    if (!TestaIndiceVetor(PNe2))
      return false;
    PNe.nE = LNe;
    if (op.tipoOP == Constantes.TK_Mais || op.tipoOP == Constantes.TK_Menos)
    {
      // Same promotion as for * and /: int with char stays int, and any float makes the result
      // float, so i + 0.5 is float.
      if ((((dir == Constantes.TK_Int) || (dir == Constantes.TK_Char)) && ((esq == Constantes.TK_Int) || (esq == Constantes.TK_Char))))
      {
        LNe.setTipoRetorno(Constantes.TK_Int);
      }
      else if ((dir == Constantes.TK_Float) || (esq == Constantes.TK_Float))
      {
        LNe.setTipoRetorno(Constantes.TK_Float);
      }
    }
    else if (op.tipoOP == Constantes.TK_Divide)
    {
      LNe.setTipoRetorno(Constantes.TK_Float);
    }
    else if (op.tipoOP == Constantes.TK_Resto)
    {
      if ((((dir == Constantes.TK_Int) || (dir == Constantes.TK_Char)) && ((esq == Constantes.TK_Int) || (esq == Constantes.TK_Char))))
      {
        LNe.setTipoRetorno(Constantes.TK_Int);
      }
      else
      {
        adicionaAviso("ERRO: Operador de resto de divisão exige operandos inteiros na linha "+t.getLinha());
        return false;
      }
    }
  }
  else return true;

  // Recursion continues the chain: in a - b + c the first call builds (a - b) and the second
  // builds ((a - b) + c).
  return Exp_Soma_Sub2(PNe, nomeP);
  }

  boolean Exp_Soma_Sub(PNodoExp PNe, String nomeP)
  {
    // Sum and difference level. * / and % bind tighter, so a + b * c becomes a + (b * c).
    if (!Exp_Prod_Div(PNe, nomeP))
    return false;
    return Exp_Soma_Sub2(PNe, nomeP);
  }


	
	/**
	 * This handles TK_OU chains by tail recursion. Each new operator takes the tree built so
	 * far as its left child, so a op b op c yields ((a op b) op c). The node returns type TK_Logico.
	 */
	boolean Exp_Ou_Logico2(PNodoExp PNe, String nomeP) {
		int tk = t.getId();
		if (tk == Constantes.TK_OU) {
			Operacao op = new Operacao(tk);
			t = a.nextToken();  // obtém próximo símbolo
			tk = t.getId();
			// Coloca o operador na estrutura de dados
			NodoExp LNe = NodoExp.CriaNodoOperador(op, this);
			LNe.setE(PNe.nE);  // Filho da esquerda recebe o nodo da expressão lógica anterior
			// Both operands are checked with TestaIndiceVetor, so a whole vector cannot be an
			// operand of ||.
			if (!TestaIndiceVetor(PNe)) return false;
			// Coloca o operador na estrutura de dados
			PNe.nE=LNe; // Passa o ponteiro do pai "LNe" para o pai geral.
			PNodoExp PNe2 = new PNodoExp();
			if (!Exp_e_logico(PNe2, nomeP)) return false;
			LNe.setD(PNe2.nE);  // Filho da direita recebe o nodo da nova expressão lógica
			if (!TestaIndiceVetor(PNe2)) return false;
			PNe.nE = LNe;
			LNe.setTipoRetorno(Constantes.TK_Logico);
			return Exp_Ou_Logico2(PNe, nomeP);
		}
		// Continua processamento
		return true;
	}

	/**
	 * Entry of the binary precedence chain, from loosest to tightest: ||, &&, |, ^, &, == and !=,
	 * < > <= >=, << >>, + -, * / %, then the unary level Exp_Not and F. Each level parses its
	 * first operand with the next tighter level and loops over its own operators. Example: a + b <
	 * c && d parses as ((a + b) < c) && d.
	 */
	boolean Exp_ou_logico(PNodoExp PNe, String nomeP) {
		if (!Exp_e_logico(PNe, nomeP)) return false;
		return Exp_Ou_Logico2(PNe, nomeP);
	}

	/**
	 * Left-associative like Exp_Ou_Logico2. Each operand is checked by TestaIndiceVetor, and the
	 * node returns type TK_Logico.
	 */
	boolean Exp_e_logico2(PNodoExp PNe, String nomeP) {
		// Exp_e_logico2 → E_LOGICO Exp_Or_Bitwise Exp_e_logico2 | (vazio)
		int tk = t.getId();
		if (tk == Constantes.TK_E) {
			Operacao op = new Operacao(tk);
			t = a.nextToken();  // obtém próximo símbolo
			tk = t.getId();
			// Coloca o operador na estrutura de dados
			NodoExp LNe = NodoExp.CriaNodoOperador(op, this);
			LNe.setE(PNe.nE);  // Filho da esquerda recebe o nodo da expressão lógica anterior
			if (!TestaIndiceVetor(PNe)) return false;
			PNe.nE = LNe;
			PNodoExp PNe2 = new PNodoExp();
			if (!Exp_Or_Bitwise(PNe2, nomeP)) return false;
			LNe.setD(PNe2.nE);  // Filho da direita recebe o nodo da nova expressão lógica
			if (!TestaIndiceVetor(PNe2)) return false;
			PNe.nE = LNe;
			LNe.setTipoRetorno(Constantes.TK_Logico);
			return Exp_e_logico2(PNe, nomeP);
		}
		// Continua processamento
		return true;
	}

	/**
	 * && binds tighter than ||, so a || b && c is a || (b && c).
	 */
	boolean Exp_e_logico(PNodoExp PNe, String nomeP) {
		// Exp_e_logico → Exp_Or_Bitwise Exp_e_logico2
		if (!Exp_Or_Bitwise(PNe, nomeP)) return false;
		return Exp_e_logico2(PNe, nomeP);
	}

	boolean Exp_E_Bitwise(PNodoExp PNe, String nomeP) {
		// Exp_E_Bitwise → Exp_Igual_Diferente Exp_E_Bitwise2
		if (!Exp_Igual_Diferente(PNe, nomeP)) return false;
		return Exp_E_Bitwise2(PNe, nomeP);
	}
	
	/**
	 * ^ sits between | and & in precedence.
	 */
	boolean Exp_Xor_Bitwise(PNodoExp PNe, String nomeP) {
		// Exp_Xor_Bitwise → Exp_E_Bitwise Exp_Xor_Bitwise2
		if (!Exp_E_Bitwise(PNe, nomeP)) return false;
		return Exp_Xor_Bitwise2(PNe, nomeP);
	}
	
	/**
	 * | sits between && and ^ in precedence.
	 */
	boolean Exp_Or_Bitwise(PNodoExp PNe, String nomeP) {
		if(!Exp_Xor_Bitwise(PNe, nomeP)) return false;
		return Exp_Or_Bitwise2(PNe,nomeP);
	}
	
	/**
	 * Prefix ! and ~ bind tighter than every binary operator and always give TK_Int. They nest, as
	 * in !!x, and a whole vector is rejected as their operand.
	 */
	boolean Exp_Not(PNodoExp PNe, String nomeP) {
		int tk = t.getId();
		// Exp_Not  →   ~ Exp_Not | ! Exp_Not | F
		if ((tk == Constantes.TK_Not)||(tk == Constantes.TK_Complemento)) {
			Operacao op = new Operacao(tk);
			t = a.nextToken();  // obtém próximo símbolo
			tk = t.getId();
			PNodoExp PNe2 = new PNodoExp();
			if (!Exp_Not(PNe2, nomeP)) return false;
			if (!TestaIndiceVetor(PNe2)) return false;
			NodoExp LNe = NodoExp.CriaNodoOperador(op, this);
			LNe.setTipoRetorno(Constantes.TK_Int);
			LNe.setE(PNe2.nE);
			PNe.nE = LNe;
			return true;
		} else {
		       if (!F(PNe, nomeP)) return false;
		}
		return true;
	}
	
	/**
	 * Left-associative chain over TK_ShiftLeft and TK_ShiftRight, with Exp_Soma_Sub operands and return type
	 * TK_Int.
	 */
	boolean Exp_Shift2(PNodoExp PNe, String nomeP) {
		int tk = t.getId();
		// Shift operands are parsed at the + - level, so a << b + 1 shifts by b + 1.
		if (tk == Constantes.TK_ShiftLeft || tk == Constantes.TK_ShiftRight) {
			Operacao op = new Operacao(tk);
			t = a.nextToken();  // obtém próximo símbolo
			tk = t.getId();
			// Coloca o operador na estrutura de dados
			NodoExp LNe = NodoExp.CriaNodoOperador(op, this);
			LNe.setE(PNe.nE);  // Filho da esquerda recebe o nodo da expressão anterior...
			if (!TestaIndiceVetor(PNe)) return false;
			PNe.nE = LNe;
			PNodoExp PNe2 = new PNodoExp();
			if (!Exp_Soma_Sub (PNe2, nomeP)) return false;
			LNe.setD(PNe2.nE);  // Filho da direita recebe o nodo da nova expressão ...
			if (!TestaIndiceVetor(PNe2)) return false;
			PNe.nE = LNe;
			LNe.setTipoRetorno(Constantes.TK_Int);
			return Exp_Shift2(PNe, nomeP);
		}
		// Continua processamento
		return true;
	}

	boolean Exp_E_Bitwise2(PNodoExp PNe, String nomeP) {
		// Exp_E_Bitwise2 → & Exp_Not Exp_E_Bitwise2 | (vazio)
		int tk = t.getId();
		// After an operand, & is the binary and; before an operand the same token is address-of,
		// which F and Exp_Atrib handle. The right operand of the binary and is parsed at the
		// Exp_Not level.
		if (tk == Constantes.TK_Ampersand) {
			// o token & é trocado pela operação E bit a bit
			tk = Constantes.TK_E_Bitwise;
			Operacao op = new Operacao(tk);
			t = a.nextToken();  // obtém próximo símbolo
			tk = t.getId();
			// Coloca o operador na estrutura de dados
			NodoExp LNe = NodoExp.CriaNodoOperador(op, this);
			LNe.setE(PNe.nE);  // Filho da esquerda recebe o nodo da expressão anterior ao & ...
			if (!TestaIndiceVetor(PNe)) return false;
			PNe.nE = LNe;
			PNodoExp PNe2 = new PNodoExp();
			if (!Exp_Not (PNe2, nomeP)) return false;
			LNe.setD(PNe2.nE);  // Filho da direita recebe o nodo da nova expressão ...
			if (!TestaIndiceVetor(PNe2)) return false;
			PNe.nE = LNe;
			LNe.setTipoRetorno(Constantes.TK_Int);
			return Exp_E_Bitwise2(PNe, nomeP);
		}
		// Continua processamento
		return true;
	}
	
	boolean Exp_Xor_Bitwise2(PNodoExp PNe, String nomeP) {
		// Exp_Xor_Bitwise2 → ^ Exp_E_Bitwise Exp_Xor_Bitwise2 | (vazio)
		int tk = t.getId();
		// ^ is exclusive or, and & binds tighter, so a ^ b & c is a ^ (b & c).
		if (tk == Constantes.TK_Xor) {
			Operacao op = new Operacao(tk);
			t = a.nextToken();  // obtém próximo símbolo
			tk = t.getId();
			// Coloca o operador na estrutura de dados
			NodoExp LNe = NodoExp.CriaNodoOperador(op, this);
			LNe.setE(PNe.nE);  // Filho da esquerda recebe o nodo da expressão anterior ao ^ ...
			if (!TestaIndiceVetor(PNe)) return false;
			PNe.nE = LNe;
			PNodoExp PNe2 = new PNodoExp();
			if (!Exp_E_Bitwise(PNe2, nomeP)) return false;
			LNe.setD(PNe2.nE);  // Filho da direita recebe o nodo da nova expressão ...
			if (!TestaIndiceVetor(PNe2)) return false;
			PNe.nE = LNe;
			LNe.setTipoRetorno(Constantes.TK_Int);
			return Exp_Xor_Bitwise2(PNe, nomeP);
		}
		// Continua processamento
		return true;
	}
	
	boolean Exp_Or_Bitwise2(PNodoExp PNe, String nomeP) {
		// Exp_Or_Bitwise2 → | Exp_Xor_Bitwise Exp_Or_Bitwise2 | (vazio)
		int tk = t.getId();
		// | loops over ^-level operands, and each node returns TK_Int.
		if (tk == Constantes.TK_Or_Bitwise) {
			Operacao op = new Operacao(tk);
			t = a.nextToken();  // obtém próximo símbolo
			tk = t.getId();
			// Coloca o operador na estrutura de dados
			NodoExp LNe = NodoExp.CriaNodoOperador(op, this);
			LNe.setE(PNe.nE);  // Filho da esquerda recebe o nodo da expressão anterior ao | ...
			if (!TestaIndiceVetor(PNe)) return false;
			PNe.nE = LNe;
			PNodoExp PNe2 = new PNodoExp();
			if (!Exp_Xor_Bitwise(PNe2, nomeP)) return false;
			LNe.setD(PNe2.nE);  // Filho da direita recebe o nodo da nova expressão ...
			if (!TestaIndiceVetor(PNe2)) return false;
			PNe.nE = LNe;
			LNe.setTipoRetorno(Constantes.TK_Int);
			return Exp_Or_Bitwise2(PNe, nomeP);
		}
		// Continua processamento
		return true;
	}
	
	boolean Exp_Shift(PNodoExp PNe, String nomeP) {
		// Exp_Shift → Exp_Soma_Sub Exp_Shift2
		if (!Exp_Soma_Sub(PNe, nomeP)) return false;
		return Exp_Shift2(PNe, nomeP);
	}

	/**
	 * Left-associative chain over TK_Menor, TK_Maior, TK_MenorIgual and TK_MaiorIgual, with Exp_Shift operands and return
	 * type TK_Int.
	 */
	boolean Exp_Maior_Menor2(PNodoExp PNe, String nomeP) {
		int tk = t.getId();
		if (tk == Constantes.TK_Maior || tk == Constantes.TK_Menor || tk == Constantes.TK_MaiorIgual || tk == Constantes.TK_MenorIgual) {

			Operacao op = new Operacao(tk);
			t = a.nextToken();  // obtém próximo símbolo
			tk = t.getId();
			// Coloca o operador na estrutura de dados
			NodoExp LNe = NodoExp.CriaNodoOperador(op, this);
			LNe.setE(PNe.nE);  // Filho da esquerda recebe o nodo da expressão anterior...
			if (!TestaIndiceVetor(PNe)) return false;
			PNe.nE = LNe;
			PNodoExp PNe2 = new PNodoExp();
			if (!Exp_Shift(PNe2, nomeP)) return false;
			LNe.setD(PNe2.nE);  // Filho da direita recebe o nodo da nova expressão ...
			if (!TestaIndiceVetor(PNe2)) return false;
			PNe.nE = LNe;
			LNe.setTipoRetorno(Constantes.TK_Int);
			return Exp_Maior_Menor2(PNe, nomeP);
		}
		// Continua processamento
		return true;
	}

	boolean Exp_Maior_Menor(PNodoExp PNe, String nomeP) {
		// Exp_Maior_Menor → Exp_Shift Exp_Maior_Menor2
		if (!Exp_Shift(PNe, nomeP)) return false;
		return Exp_Maior_Menor2(PNe, nomeP);
	}

	boolean Exp_Igual_Diferente2(PNodoExp PNe, String nomeP) {
		int tk = t.getId();
		// Exp_Igual_Diferente → Exp_Maior_Menor Exp_Igual_Diferente2
		if (tk == Constantes.TK_Igual || tk == Constantes.TK_Diferente) {
			Operacao op = new Operacao(tk);
			t = a.nextToken();  // obtém próximo símbolo
			tk = t.getId();
			// Coloca o operador na estrutura de dados
			NodoExp LNe = NodoExp.CriaNodoOperador(op, this);
			LNe.setE(PNe.nE);  // Filho da esquerda recebe o nodo da expressão anterior...
			if (!TestaIndiceVetor(PNe)) return false;
			PNe.nE = LNe;
			PNodoExp PNe2 = new PNodoExp();
			if (!Exp_Maior_Menor(PNe2, nomeP)) return false;
			LNe.setD(PNe2.nE);  // Filho da direita recebe o nodo da nova expressão ...
			if (!TestaIndiceVetor(PNe2)) return false;
			PNe.nE = LNe;
			LNe.setTipoRetorno(Constantes.TK_Int);
			return Exp_Igual_Diferente2(PNe, nomeP);
		}
		// Continua processamento
		return true;
	}

	boolean Exp_Igual_Diferente(PNodoExp PNe, String nomeP) {
		// Exp_Igual_Diferente → Exp_Maior_Menor Exp_Igual_Diferente2
		if (!Exp_Maior_Menor(PNe, nomeP)) return false;
		return Exp_Igual_Diferente2(PNe, nomeP);
	}

	/**
	 * Builds a TK_Interroga operator node with the condition in filhoE, the true branch in filhoD
	 * and the false branch in ExpAtrib; its type is the true branch's type. All three parts are
	 * parsed at the || level, so a nested ?: needs parentheses. Example: x > 0 ? x : -x.
	 */
	boolean Exp_Ternaria(PNodoExp PNe, String nomeP) {
		// Exp_Ternaria → Exp_ou_logico ? Exp_ou_logico : Exp_ou_logico | Exp_ou_logico
		PNodoExp PNe1 = new PNodoExp();
		if (!Exp_ou_logico(PNe1, nomeP)) return false;
		int tk = t.getId();
		if (tk == Constantes.TK_Interroga) {
			t = a.nextToken();  // obtém próximo símbolo
			tk = t.getId();

			PNodoExp PNe2 = new PNodoExp();
			if (!Exp_ou_logico(PNe2, nomeP)) return false;
			tk = t.getId();
			// Without TK_Dois_pontos after the first branch, an error is recorded and parsing stops.
			if (tk == Constantes.TK_Dois_pontos) {
				t = a.nextToken();  // obtém próximo símbolo
				tk = t.getId();
				
				PNodoExp PNe3 = new PNodoExp();
				if (!Exp_ou_logico(PNe3, nomeP)) return false;
	    			Operacao op = new Operacao(Constantes.TK_Interroga);   
	    			NodoExp LNe = NodoExp.CriaNodoOperador(op, this);
				LNe.filhoE = PNe1.nE;
				LNe.filhoD = PNe2.nE;	
				LNe.ExpAtrib = PNe3.nE;	
				LNe.tipoNodo = 1;
				LNe.setTipoRetorno(PNe2.nE.getTipoRetorno());
				PNe.nE = LNe;
				return true;
			} else {
				adicionaAviso("ERRO: Esperava dois pontos do operador ternário na linha "+t.getLinha());
				return false;
			}
		}
		// With no TK_Interroga, the result is just the condition subtree.
		PNe.nE = PNe1.nE;
		return true;
	}

	/**
	 * Assignment level. The lexer state and token are saved first, so that when no assignment
	 * operator follows, the whole expression is parsed again from its start through Exp_Ternaria;
	 * x + 1 or v[i] < 3 is therefore scanned twice. Leading & or * are consumed here for the
	 * assignment forms such as *p = e.
	 */
	boolean Exp_Atrib(PNodoExp PNe, String nomeP) {
		int posicao = a.getPosition();
		int linposicao = a.getlin();
		int ltposicao = a.lt;
		Token tk_posicao = t;
		int tk = t.getId();
		int linha;
		boolean usoOperadorEndereco = false;
		boolean usoOperadorIndirecao = false;
		int countOperadorIndirecao = 0;
		// PONTEIROS: Verificar uso de operador de endereço (&)
		if (tk == Constantes.TK_Ampersand) {
			usoOperadorEndereco = true;
			t = a.nextToken();  // obtém próximo símbolo
			tk = t.getId();
		// Verificar uso de operador de indireção (*)
		} else if (tk == Constantes.TK_Mult) {
			usoOperadorIndirecao = true;
			while (tk == Constantes.TK_Mult) {
				countOperadorIndirecao++;
				t = a.nextToken();  // obtém próximo símbolo
				tk = t.getId();
			}
		}
		if (tk == Constantes.TK_Ident) {
			String nomefunc = t.getLexeme();
			// Espia o próximo token e restaura a posição do analisador léxico
			int linaux = a.lin;
			int ltaux = a.lt;
			int pos = a.getPosition();
			Token F = a.nextToken();
			a.setPosition(pos);
			a.lin = linaux;
			a.lt = ltaux;
			tk = F.getId();
			// A call such as f(x) is parsed as an ordinary expression, and * or & before a call is
			// rejected.
			if (tk == Constantes.TK_Abre_par) {
				if (!usoOperadorIndirecao && !usoOperadorEndereco) {
					return Exp_Ternaria(PNe, nomeP);
				}
				adicionaAviso("Esperava atribuição direta após uso do operador de ponteiro na linha "+t.getLinha()+". "+"Encontrou a palavra '"+t.getLexeme()+"'.");
				return false;
			}else{

				OTipo vr = confVar(t.getLexeme(), nomeP);
				if (vr != null) {
					vr.setUso();
					// Testa se o uso do operador de indireção está correto
					// Se foi feito uso do operador de indireção
					if (usoOperadorIndirecao) {
						// Verifica se esta variável está marcada como ponteiro
						if (!vr.getPonteiro()) {
							adicionaAviso("Uso de operador de indireção sobre variável " + vr.nome + " não declarada como ponteiro na linha " + t.getLinha() + ".");
							return false;
						}
					}
					// PONTEIROS: verifica a existencia de operaoes referencia a estrutura
					if(operacoesStruct == null)
						operacoesStruct = new LinkedList<Operacao>();
					operacoesStruct.clear();
					// Member access after the name: the lexer advances onto the '.' or '->', and
					// the chain is resolved, leaving t on the last member name.
					if(tk == Constantes.Tk_Ponto || tk == Constantes.Tk_Flecha) {
						// obtem nome do membro
						t = a.nextToken(); // obtém próximo símbolo
						tk = t.getId();
						referenciaNaoResolvida = false;
						if(!resolveMembroStruct(vr, nomeP))
							return false;
						vr = varResolvida;
					}
					// Cria o nodo da variável
					NodoExp LNe = NodoExp.CriaNodoVariavel(vr, this);
					LNe.linhaCodigoExp = t.getLinha();
					if(operacoesStruct.size() > 0)
						transfereOperacoesStructNodo(LNe);
					//PONTEIROS: verifica se possui operadores de indireção para trabalhar depois
					if (usoOperadorIndirecao)
						LNe.setCountOperadorIndirecao(countOperadorIndirecao);
					PNe.nE = LNe;
					// As above, this tests the peeked token after the name. TK_DuploMais and TK_DuploMenos are
					// refused on a pointer, or after the indirection operator.
					if (tk == Constantes.TK_DuploMais || tk == Constantes.TK_DuploMenos) {
						if (usoOperadorIndirecao || vr.getPonteiro()) {
							adicionaAviso("Uso inválido de aritmética de ponteiros detectado na linha "+t.getLinha()+"."+
									    " Para incrementar o valor apontado pelo ponteiro use o operador de indireção dentro de par\u00c3\u0192\u00c2\u00aanteses na forma "+
										"'(*var)++;'.");
							return false;
						}
					}
					// Moves past the name (or the last member) to look for '[' and the operator.
					t = a.nextToken();  // obtém próximo símbolo
					tk = t.getId();

					PNodoExp PNeLin = null;
					PNodoExp PNeCol = null;
					// Trata vetor/matriz
					if (tk == Constantes.TK_AbreColchete) {
				                // PONTEIROS: operacoes com ponteiros nao podem ser executadas em vetores/matrizes
				       
				                if(usoOperadorIndirecao || usoOperadorEndereco){
				                adicionaAviso("Uso inválido de operador de ponteiro com vetor/matriz na linha "+t.getLinha()+". "+"Vetores e matrizes já funcionam como ponteiros.");
				                return false;
				                }

							PNeLin = new PNodoExp();
							if (!trata_dim1(vr, nomeP, nomefunc, PNe, PNeLin)) return false;
							tk = t.getId();
							if (tk == Constantes.TK_AbreColchete) {
								PNeCol = new PNodoExp();
								if (!trata_dim2(vr, nomeP, nomefunc, PNe, PNeCol)) return false;
							}
							tk = t.getId();
							if(PNeCol != null)
								LNe.filhoD = PNeCol.nE;
							if(PNeLin != null)
								LNe.filhoE = PNeLin.nE;
					}
					// PONTEIROS: manejo de estruturas acessadas via indice (vet[i] ou matriz[a][b])
					if(tk == Constantes.Tk_Ponto || tk == Constantes.Tk_Flecha) {
						// enfileira o acesso por índice à struct relacionada
						if(LNe.filhoD == null)
							enfileirarOperacaoStruct(LNe.filhoE, vr.getStructType());
						else
							enfileirarOperacaoStruct(LNe.filhoE, LNe.filhoD, vr.getStructType());
						referenciaNaoResolvida = true;
						varResolvida = vr;
						if(!resolveMembroStruct(varResolvida, nomeP))
							return false;
						t = a.nextToken(); // obtém próximo símbolo
						tk = t.getId();
						// Cria o nodo da variável
						LNe = NodoExp.CriaNodoVariavel(varResolvida, this);
						if(operacoesStruct.size() > 0)
							transfereOperacoesStructNodo(LNe);
						LNe.linhaCodigoExp = t.getLinha();
						PNe.nE = LNe;
					}
					// One of = and the ten compound assignments. The right side is parsed by a
					// recursive Exp_Atrib, so a = b = 0 assigns from right to left.
					if (tk == Constantes.TK_Atrib || tk == Constantes.TK_ShortMenos || tk == Constantes.TK_ShortMais || tk == Constantes.TK_ShortMult || tk == Constantes.TK_ShortResto ||
								tk == Constantes.TK_ShortDiv || tk == Constantes.TK_ShortShiftLeft || tk == Constantes.TK_ShortAndBitwise ||
								tk == Constantes.TK_ShortShiftRight || tk == Constantes.TK_ShortOrBitwise || tk == Constantes.TK_ShortXor) {
								linha = t.getLinha();
								// A vector cannot be assigned as a whole; it needs an index.
								if (vr.vetor && PNeLin == null) {
									adicionaAviso("ERRO: Atribuição a vetor na linha "+t.getLinha()+". "+"Encontrou a palavra '"+t.getLexeme()+"'.");
									return false;
								}
								int tkop = tk;
								t = a.nextToken();
								tk = t.getId();
								linha = t.getLinha();
								PNodoExp Ne = new PNodoExp();
								if (Exp_Atrib(Ne, nomeP)) {
									Ne.nE.linhaCodigoExp = t.getLinha();
									if ((Ne.nE.tipoNodo == 5) && Ne.nE.nodoVar.vetor &&
										(Ne.nE.filhoE == null) && !Ne.nE.existemOperacoesStruct()) {
										adicionaAviso("Falta o índice do elemento do vetor na atribuição na linha "+linha);
										return false;
									}
									// Only TK_Atrib reaches this branch, because the test above also accepts
									// the ten compound tokens listed here. The right-hand tree is
									// attached unchanged as the assigned value.
									if ((tkop != Constantes.TK_ShortMenos) && (tkop != Constantes.TK_ShortMais) && (tkop != Constantes.TK_ShortMult) && (tkop != Constantes.TK_ShortDiv) && (tkop != Constantes.TK_ShortResto) &&
										(tkop != Constantes.TK_ShortShiftLeft) && (tkop != Constantes.TK_ShortShiftRight) && (tkop != Constantes.TK_ShortAndBitwise) &&
										(tkop != Constantes.TK_ShortOrBitwise) && (tkop != Constantes.TK_ShortXor)) {
										// ponteiro estrutura no momento da atribuicao
										LNe.ExpAtrib = Ne.nE;
										// para o caso de uso de operacoes em estruturas
										if(LNe.existemOperacoesStruct())
											LNe.setTipoRetorno(tipoResolvido);
										if (usoOperadorIndirecao) {
											// Passa o número de operadores de indireção para o nodo Ne
											// que é o nodo pai da expressão protanto o nodo que será inserido
											// no bloco de código da função principal
											PNe.nE.setCountOperadorIndirecao(countOperadorIndirecao);
										}

									} else {
										// Cria nodo da operação acumulada e soma orginal com o termo novo
										NodoExp Nop1;
										// para o caso de uso de operacoes em estruturas
										if(LNe.existemOperacoesStruct()) {
											// Compound form, e.g. x -= 2. A fresh node for x (or
											// for the member, with its steps) shares the same
											// indexes and becomes the left operand of the matching
											// binary operator, so the stored tree is x = x - 2.
											Nop1 = NodoExp.CriaNodoVariavel(varResolvida, this);
											LNe.transfereOperacoesStructNodo(Nop1);
										} else
											Nop1 = NodoExp.CriaNodoVariavel(vr, this);
										
										if (PNeLin == null)
											Nop1.filhoE = null;
										else
											Nop1.filhoE = PNeLin.nE;
										if (PNeCol == null)
											Nop1.filhoD = null;
										else
											Nop1.filhoD = PNeCol.nE;
											
										// Mapeia o operador de atribuição acumulativa para a operação correspondente
										int tkop1 = Constantes.TK_Mais;
										if (tkop == Constantes.TK_ShortMenos) tkop1 = Constantes.TK_Menos;
										else if (tkop == Constantes.TK_ShortMult) tkop1 = Constantes.TK_Mult;
										else if (tkop == Constantes.TK_ShortDiv) tkop1 = Constantes.TK_Divide;
										else if (tkop == Constantes.TK_ShortResto) tkop1 = Constantes.TK_Resto;
										else if (tkop == Constantes.TK_ShortShiftLeft) tkop1 = Constantes.TK_ShiftLeft;
										else if (tkop == Constantes.TK_ShortShiftRight) tkop1 = Constantes.TK_ShiftRight;
										else if (tkop == Constantes.TK_ShortAndBitwise) tkop1 = Constantes.TK_E_Bitwise;
										else if (tkop == Constantes.TK_ShortOrBitwise) tkop1 = Constantes.TK_Or_Bitwise;
										else if (tkop == Constantes.TK_ShortXor) tkop1 = Constantes.TK_Xor;
										// With tkop TK_ShortDiv, when both operands have return type TK_Int,
										// operation 33 is used instead of 32.
										if (((Nop1.getTipoRetorno() == Constantes.TK_Int) && (Ne.nE.getTipoRetorno() == Constantes.TK_Int)) && tkop == Constantes.TK_ShortDiv) tkop1 = Constantes.TK_DivInt;

										Operacao op = new Operacao(tkop1);
										NodoExp Nop = NodoExp.CriaNodoOperador(op, this);
										Nop.setE(Nop1);
										Nop.setD(Ne.nE);
										if(LNe.existemOperacoesStruct())
											Nop.setTipoRetorno(tipoResolvido);
										else
											Nop.setTipoRetorno(vr.tipo);
										PNodoExp PNop = new PNodoExp();
										PNop.nE = Nop;
										Ne = PNop;
										// ponteiro estrutura no momento da atribuicao
										LNe.ExpAtrib = Ne.nE;
										// PONTEIROS: se utilizou o operador de indireção na atribuição
										if (usoOperadorIndirecao) {
											// Passa o número de operadores de indireção para o nodo Nop1
											Nop1.setCountOperadorIndirecao(countOperadorIndirecao);
											// Passa o número de operadores de indireção para o nodo Ne
											// que é o nodo pai da expressão protanto o nodo que será inserido
											// no bloco de código da função principal
											LNe.setCountOperadorIndirecao(countOperadorIndirecao);
										}
									}
									// On success t is on the first token after the right-hand
									// side.
									return true;
								} else {
									return false;
								}
					} else {
						// A expressão era somente uma variável
						// Volta e processa como expressão
						a.setPosition(posicao);
						a.lin = linposicao;
						a.lt = ltposicao;
						t = tk_posicao;
						return Exp_Ternaria(PNe, nomeP);
					}
				} else {
					// The identifier is neither a call nor a declared variable.
					adicionaAviso("ERRO: variável "+t.getLexeme()+" não declarada na linha "+t.getLinha()+".");
					return false;
				}
			}
		}
		// The expression does not start with a name (for example a constant or '('), so it is
		// parsed at the || level. A leading * then adds one indirection to the top node, and a
		// leading & wraps the result in a TK_Ampersand operator node.
		if (!Exp_ou_logico(PNe, nomeP)) return false;
		if (usoOperadorIndirecao) {
			// Atualiza o nodo da expressão incluindo a contagem de operadores de indireção
			PNe.nE.setCountOperadorIndirecao(PNe.nE.getCountOperadorIndirecao() + 1);
		}
		if (usoOperadorEndereco) {
			// Envolve a expressão com o operador de endereço
			Operacao op = new Operacao(Constantes.TK_Ampersand);
			NodoExp Nop = NodoExp.CriaNodoOperador(op, this);
			Nop.setE(PNe.nE);
			PNe.nE = Nop;
		}
		return true;
	}
	


/*
 * Analisador sintático da linguagem C do WebAlgo: comandos de controle de fluxo
 * (if, switch, while, for, do-while, return, break e continue) e conferência
 * dos parâmetros atuais com os formais.
 */
	
	boolean se(OFuncao funcao, String nomeP, boolean aninhado) {
		// Emits two commands before the body. The first is a conditional jump to totalLinhas + 2,
		// taken when the condition holds; the second is an unconditional jump patched to the end
		// of the then-part. Example starting at 10: conditional 10 to 12, jump 11, then-body
		// 12..14. Without else the jump at 11 becomes 15. With else, a jump at 15 is added, 11
		// becomes 16, the else-body is 16..18 and 15 becomes 19.
		int linhase = t.getLinha();
		t = a.nextToken();
		int tk = t.getId();
		if (tk != Constantes.TK_Abre_par) {
			adicionaAviso("ERRO: Esperava abre par\u00c3\u0192\u00c2\u00aanteses na linha "
					+ t.getLinha());
			return false;
		}
		PNodoExp Ne = new PNodoExp();

		t = a.nextToken();
		tk = t.getId();

		// The condition is parsed with Exp_Atrib, so if (x = f()) is accepted.
		if (!Exp_Atrib(Ne, nomeP))
			return false;

		tk = t.getId();

		if (tk != Constantes.TK_Fecha_par) {
			adicionaAviso("ERRO: Erro no Se. Esperava fecha par\u00c3\u0192\u00c2\u00aanteses na linha "
					+ t.getLinha() +". Encontrou a palavra '"+t.getLexeme()+"'.");
			return false;
		}

		Intermediario nodo = Intermediario
				.CriaComandoDesvioCondicional(linhase, Ne,
						(totalLinhas + 2), screen, this);
		cadLinha(nodo);

		nodo = Intermediario.CriaComandoDesvioIncondicional(t
				.getLinha(), 0, screen, this);
		cadLinha(nodo);

		// colindent is raised by two around the body and lowered after it.
		a.colindent += 2;
		
		t = a.nextToken();
		a.pula_linha("\n");
		tk = t.getId();

		// The then-part is one statement or a block. aninhado passes through, so a break inside an
		// if inside a loop is allowed.
		if (!comandoC(funcao, nomeP, aninhado))
			return false;
		
		tk = t.getId();

		if (tk != Constantes.TK_Else) {
			a.colindent -= 2;

			nodo.setLinhaDestino(totalLinhas);
			return true;
		}

		t = a.nextToken();
		tk = t.getId();

		// The first jump now skips both the then-part and the jump about to be added, landing on
		// the else-part.
		nodo.setLinhaDestino(totalLinhas + 1);
		nodo = Intermediario.CriaComandoDesvioIncondicional(t
				.getLinha(), 0, screen, this);
		cadLinha(nodo);

		if (!comandoC(funcao, nomeP, aninhado))
			return false;
		
		nodo.setLinhaDestino(totalLinhas);

		a.colindent -= 2;
		
		return true;
	}

	boolean Lcasos(OFuncao funcao, String nomeP, NodoExp Ne,
			boolean aninhado) {
		// Parses the case and default sections. Bodies are appended in source order, while one
		// conditional jump per case and a final unconditional jump are kept in a separate chain.
		// The chain is then spliced in front of the bodies, so every body index grows by
		// contacases + 1. Falling from one body into the next needs no extra command, as in C.
		int linhase = t.getLinha();
		int tk = t.getId();

		int ListaEnt[] = new int[100];
		int NumEnt = 0;

		// antes_switch is the last command before the switch, and the chain is inserted right
		// after it.
		Intermediario ILdesvios = null, FLdesvios = null, antes_switch = ultLinha(primeiraLinha);

		// InicCases keeps one start line per case plus an end slot at index contacases, so at most
		// 99 case labels fit, as many as ListaEnt holds.
		int contacases = 0, InicCases[] = new int[100];
		int LinDefault = -1;

		int InicLinhas = totalLinhas;

		while (tk == Constantes.TK_Case || tk == Constantes.TK_Default) {
			if (tk == Constantes.TK_Case) {
				t = a.nextToken();
				tk = t.getId();

				if (tk != Constantes.TK_Const_int) {
					adicionaAviso("ERRO: Esperava constante inteira na linha"
							+ t.getLinha());
					return false;
				}

				// Each case compares the switch expression with an integer constant; every
				// comparison shares the same expression node Ne.
				NodoExp op1 = NodoExp.CriaNodoConstanteInt(Integer
						.parseInt(t.getLexeme()));

				Operacao op = new Operacao(Constantes.TK_Igual);

				NodoExp N2 = NodoExp.CriaNodoOperador(op, this);
				N2.setE(Ne); // variável do switch
				N2.setD(op1);

				PNodoExp P = new PNodoExp();
				P.nE = N2;

				t = a.nextToken(); // :
				tk = t.getId();

				if (tk != Constantes.TK_Dois_pontos) {
					adicionaAviso("ERRO: Esperava dois pontos na linha"
							+ t.getLinha());
					return false;
				}

				t = a.nextToken(); // próximo token
				tk = t.getId();

				Intermediario nodo = Intermediario
						.CriaComandoDesvioCondicional(linhase, P, 0,
								screen, this); // desvio condicional falso

				// empilha desvios condicionais
				if (ILdesvios == null)
					FLdesvios = ILdesvios = nodo;
				else {
					nodo.anterior = FLdesvios;
					FLdesvios.proximo = nodo;
					FLdesvios = nodo;
				}

				// Start index of this case's body, counted before the chain is inserted.
				InicCases[contacases++] = totalLinhas;
				while (tk != Constantes.TK_Case && tk != Constantes.TK_Fecha_Chaves
						&& tk != Constantes.TK_Default) {
					// Statements run up to the next case, default or '}', with aninhado true so
					// break is allowed.
					if (!comandoC(funcao, nomeP, true))
						return false;

					tk = t.getId();
				}
			} else if (tk == Constantes.TK_Default) // default
			{
				t = a.nextToken(); // :
				tk = t.getId();

				if (tk != Constantes.TK_Dois_pontos) {
					adicionaAviso("ERRO: Esperava dois pontos na linha"
							+ t.getLinha());
					return false;
				}

				t = a.nextToken(); // próximo token
				tk = t.getId();

				// Start index of the default body, adjusted by the same shift below.
				LinDefault = totalLinhas;

				while (tk != Constantes.TK_Case && tk != Constantes.TK_Fecha_Chaves
						&& tk != Constantes.TK_Default) {
					if (!comandoC(funcao, nomeP, true))
						return false;

					tk = t.getId();
				}
			}
		}

		// End slot: the index just after the last body.
		InicCases[contacases] = totalLinhas;

		// desvio incondicional para o default ou para o fim
		// do switch
		Intermediario nodo = Intermediario
				.CriaComandoDesvioIncondicional(linhase, 0,
						screen, this);

		// empilha desvios condicionais
		if (ILdesvios == null)
			FLdesvios = ILdesvios = nodo;
		else {
			nodo.anterior = FLdesvios;
			FLdesvios.proximo = nodo;
			FLdesvios = nodo;
		}

		// ajustando desvios de acordo com o encontrado
		Intermediario nodoaux = null;

		nodoaux = ILdesvios;

		// desvios condicionais
		for (int i = 0; i <= contacases; i++) {
			nodoaux.setLinhaDestino(InicCases[i] + contacases + 1);
			nodoaux = nodoaux.proximo;
		}

		// With a default, the final jump goes to the default body instead of past the switch.
		if (LinDefault != -1)
			nodo.setLinhaDestino(LinDefault + contacases + 1);

		// ajusta encadeamento (deixa após o switch)
		FLdesvios.proximo = antes_switch.proximo;
		ILdesvios.anterior = antes_switch;
		antes_switch.proximo = ILdesvios;
		FLdesvios.proximo.anterior = FLdesvios;

		// The chain's commands are now counted, and breaks inside the bodies (-1) are sent to the
		// end of the switch.
		totalLinhas = totalLinhas + contacases + 1;

		backpatching(totalLinhas, InicLinhas);

		return true;
	}

	boolean com_switch(OFuncao funcao, String nomeP, boolean aninhado) {
		// switch (int expression) { cases }: parses the header and the braces and leaves t after
		// '}'.
		t = a.nextToken(); // (
		int tk = t.getId();

		PNodoExp Ne = new PNodoExp();

		if (tk != Constantes.TK_Abre_par) {
			adicionaAviso("ERRO: Esperava abre parenteses na expressao do switch na linha "
					+ t.getLinha());
			return false;
		} else {
			// parte que analisa a expressão do switch
			t = a.nextToken(); // expressão

			// The switch expression must be an int, parsed at the || level.
			if (!Exp_ou_logico(Ne, nomeP))
				return false;

			if (Ne.nE.getTipoRetorno() != Constantes.TK_Int) {
				adicionaAviso("ERRO: Expressao no 'switch' nao e expressao inteira na linha "
						+ t.getLinha());
				return false;
			}

			tk = t.getId();

			if (tk != Constantes.TK_Fecha_par) {
				adicionaAviso("ERRO: Esperava fecha parenteses na expressao do switch na linha "
						+ t.getLinha());
				return false;
			}

			t = a.nextToken();
			tk = t.getId();

			if (tk != Constantes.TK_Abre_Chaves) {
				adicionaAviso("ERRO: Esperava abre chaves na linha "
						+ t.getLinha());
				return false;
			}

			t = a.nextToken(); // token após abre chaves ou
			// case
			tk = t.getId();

			if (!Lcasos(funcao, nomeP, Ne.nE, aninhado))
				return false;

			tk = t.getId();

			if (tk != Constantes.TK_Fecha_Chaves) {
				adicionaAviso("ERRO: Esperava fecha chaves na linha"
						+ t.getLinha());
				return false;
			}

			t = a.nextToken();
			tk = t.getId();

			return true;
		}
	}

	
	/**
	 * Layout: a conditional jump into the body when the condition holds, an unconditional jump
	 * past the loop, the body, and a back jump to the condition. Example from 5: conditional 5 to
	 * 7, jump 6, body 7..9, back jump 10 to 5, and 6 is patched to 11. continue goes to the
	 * condition and break goes to 11.
	 */
	boolean enquanto(OFuncao funcao, String nomeP, boolean aninhado) {

		int inicio = totalLinhas;

		t = a.nextToken();
		int tk = t.getId();
		if (tk != Constantes.TK_Abre_par) {
			adicionaAviso("ERRO: Esperava abre par\u00c3\u0192\u00c2\u00aanteses na linha "
					+ t.getLinha());
			return false;
		}

		t = a.nextToken();
		tk = t.getId();
		PNodoExp Ne = new PNodoExp();

		// The condition is parsed at the || level, so an unparenthesised assignment is not
		// accepted as the condition.
		if (!Exp_ou_logico(Ne, nomeP))
			return false;

		tk = t.getId();

		if (tk != Constantes.TK_Fecha_par) {
			adicionaAviso("ERRO: Esperava fecha par\u00c3\u0192\u00c2\u00aanteses na linha "
					+ t.getLinha() +". Encontrou a palavra '"+t.getLexeme()+"'.");
			return false;
		}

		int linhaVoltaEnquanto = totalLinhas;

		Intermediario nodo = Intermediario
				.CriaComandoDesvioCondicional(t.getLinha(), Ne,
						totalLinhas + 2, screen, this);
		cadLinha(nodo);

		nodo = Intermediario.CriaComandoDesvioIncondicional(t
				.getLinha(), 0, screen, this);
		cadLinha(nodo);

		a.colindent += 2;
		t = a.nextToken();
		a.pula_linha("\n");
		tk = t.getId();

		if (!comandoC(funcao, nomeP, true))
			return false;
		
		// ajustando o continua desse enquanto
		backcontinue(linhaVoltaEnquanto, inicio);

		// parte entre verdadeiro e falso
		nodo.setLinhaDestino(totalLinhas + 1);
		// Back jump to the condition, carrying the source line of the previous jump.
		nodo = Intermediario.CriaComandoDesvioIncondicional(
				nodo.linhaCodigo, linhaVoltaEnquanto, screen, this);
		cadLinha(nodo);

		backpatching(totalLinhas, inicio);
		
		a.colindent -= 2;
		return true;
	}


	/**
	 * Layout: initialisers, conditional jump, exit jump, body, increments, back jump. The
	 * increments are parsed before the body but detached and re-attached after it, with
	 * totalLinhas lowered meanwhile so the body indexes come out right. Example from 3 with for (i
	 * = 0; i < n; i++) and a 2-command body: init 3, conditional 4 to 6, exit jump 5, body 6..7,
	 * increment 8, back jump 9 to 4, and the exit jump patched to 10.
	 */
	boolean para(OFuncao funcao, String nomeP, boolean aninhado) {
		int inicio = totalLinhas;

		t = a.nextToken();
		int tk = t.getId();
		if (tk != Constantes.TK_Abre_par) {
			adicionaAviso("ERRO: Esperava abre par\u00c3\u0192\u00c2\u00aanteses na linha "
					+ t.getLinha());
			return false;
		}

		// The lexer flag in_for is set while the header is read and cleared before the body.
		a.in_for = true;
		t = a.nextToken();
		tk = t.getId();
		if (tk != Constantes.TK_Ponto_e_virgula) {

			// Initialisers are comma-separated assignments, procedure calls or ++/--, read through
			// lista_atrib.
			if (!lista_atrib(nomeP))
				return false;

			tk = t.getId();
			if (tk != Constantes.TK_Ponto_e_virgula) {
				adicionaAviso("ERRO: Esperava ponto-e-v\u00edrgula na linha "
						+ t.getLinha() +". Encontrou a palavra '"+t.getLexeme()+"'.");
				return false;
			}
		}

		t = a.nextToken();
		tk = t.getId();

		PNodoExp Ne = new PNodoExp();
		// The condition is required, since an empty one does not parse.
		if(!Exp_ou_logico(Ne, nomeP))
			return false;

		tk = t.getId();

		if (tk != Constantes.TK_Ponto_e_virgula) {
			adicionaAviso("ERRO: Esperava ponto-e-v\u00edrgula na linha "
					+ t.getLinha());
			return false;
		}

		t = a.nextToken();
		tk = t.getId();

		Intermediario incrementos = null;

		int numincs = 0;

		Intermediario ultantesinc = null;

		if (tk != Constantes.TK_Fecha_par) {
			int totaux = totalLinhas;

			// Remembers the last command, so the increment commands appended by lista_atrib can be
			// cut off after it.
			ultantesinc = ultLinha(primeiraLinha);

			if (!lista_atrib(nomeP))
				return false;

			// separa os incrementos para religá-los após o corpo do laço
			incrementos = ultantesinc.proximo;
			ultantesinc.proximo = null;

			// numincs commands are left out of the count until they are re-attached.
			numincs = totalLinhas - totaux;
			totalLinhas = totaux;

			tk = t.getId();
		}

		if (tk != Constantes.TK_Fecha_par) {
			adicionaAviso("ERRO: Esperava fecha par\u00c3\u0192\u00c2\u00aanteses na linha "
					+ t.getLinha() +". Encontrou a palavra '"+t.getLexeme()+"'.");
			return false;
		}

		a.in_for = false;

		int linhaVoltaEnquanto = totalLinhas;
		Intermediario nodo = Intermediario
				.CriaComandoDesvioCondicional(t.getLinha(), Ne,
						totalLinhas + 2, screen, this);
		cadLinha(nodo);

		// se havia incrementos, liga o desvio condicional após a
		// última linha anterior a eles
		if (ultantesinc != null)
			ultantesinc.proximo = nodo;

		nodo = Intermediario.CriaComandoDesvioIncondicional(t
				.getLinha(), 0, screen, this);
		cadLinha(nodo);

		a.colindent += 2;
		
		t = a.nextToken();
		a.pula_linha("\n");
		tk = t.getId();

		if (!comandoC(funcao, nomeP, true))
			return false;
		
		// ajustando o continua desse 'para'
		backcontinue(totalLinhas, inicio);

		Intermediario ultcom = ultLinha(primeiraLinha);
		// ajustando desvios
		totalLinhas += numincs;

		// The increments follow the last body command. When there are none, the back jump follows
		// that command directly (below).
		if (incrementos != null)
			ultcom.proximo = incrementos;

		// The exit jump skips the increments and the back jump.
		nodo.setLinhaDestino(totalLinhas + 1);

		nodo = Intermediario.CriaComandoDesvioIncondicional(
				nodo.linhaCodigo, linhaVoltaEnquanto, screen, this);

		cadLinha(nodo);
		if (incrementos == null)
			ultcom.proximo = nodo;

		// Breaks in the loop go to the first command after the back jump.
		backpatching(totalLinhas, inicio);
		
		a.colindent -= 2;
		return true;
	}

	/**
	 * Layout: the body, then one conditional jump back to the body's first command, taken while
	 * the condition holds. continue goes to that conditional jump, and break goes past it.
	 */
	boolean dowhile(OFuncao funcao, String nomeP, boolean aninhado) {
		int inicio = totalLinhas;

		// Moves past 'do' to the body's first token.
		t = a.nextToken();
		int tk = t.getId();

		int linhaRepita = totalLinhas;
		if (!comandoC(funcao, nomeP, true))
			return false;
		
		// ajustando o continua desse do-while: vai para a condição
		backcontinue(totalLinhas, inicio);
		
		// The lexer flag aterepita is set while 'while' is read and cleared on every path.
		a.aterepita = true;
		
		tk = t.getId();
		if (tk != Constantes.TK_While) {
			a.aterepita = false;
			adicionaAviso("ERRO: Erro no 'do-while'. Faltou o 'while' na linha "
					+ t.getLinha() +". Encontrou a palavra '"+t.getLexeme()+"'.");
			return false;
		}

		t = a.nextToken();

		a.aterepita= false;
		
		tk = t.getId();
		if (tk != Constantes.TK_Abre_par) {
			a.aterepita = false;
			adicionaAviso("ERRO: Erro no 'do-while'. Faltou o '(' na linha "
					+ t.getLinha() +". Encontrou a palavra '"+t.getLexeme()+"'.");
			return false;
		}

		t = a.nextToken();
		tk = t.getId();

		PNodoExp PNe = new PNodoExp();
		int LinF = t.getLinha();

		if(!Exp_ou_logico(PNe, nomeP)) {
			adicionaAviso("ERRO: Erro na express\u00e3o do do-while na linha "
					+ t.getLinha());
			return false;
		}
		
		tk = t.getId();
		if (tk != Constantes.TK_Fecha_par) {
			a.aterepita = false;
			adicionaAviso("ERRO: Erro no 'do-while'. Faltou o ')' na linha "
					+ t.getLinha() +". Encontrou a palavra '"+t.getLexeme()+"'.");
			return false;
		}
		
		a.colindent += 2;
		
		t = a.nextToken();
		a.pula_linha("\n");
		tk = t.getId();
		if (tk != Constantes.TK_Ponto_e_virgula) {
			a.aterepita = false;
			adicionaAviso("ERRO: Erro no 'do-while'. Faltou o ponto-e-vírgula na linha "
					+ t.getLinha() +". Encontrou a palavra '"+t.getLexeme()+"'.");
			return false;
		}

		
		t = a.nextToken();
		tk = t.getId();

		// Conditional jump back to linhaRepita, carrying the line of the condition.
		Intermediario nodo = Intermediario
				.CriaComandoDesvioCondicional(LinF, PNe,
						linhaRepita, screen, this);
		
		cadLinha(nodo);
		backpatching(totalLinhas, inicio);

		
		a.colindent -= 2;
		return true;
	}

	
	/**
	 * return is valid only inside a function (nomeP not null). A void function needs a bare
	 * return;, and any other function needs an expression whose type equals the declared type
	 * exactly, so returning an int expression from a float function is rejected.
	 */
	boolean retorna(String nomeP) {
		if (nomeP == null) {
			adicionaAviso("ERRO: Comando 'retorne' fora de fun\u00e7\u00e3o na linha "
					+ t.getLinha());
			return false;
		}

		int linharet = t.getLinha();
		t = a.nextToken();
		int tk = t.getId();

		OFuncao nodoF = confFunc(nomeP);

		if (nodoF.getTipo() == Constantes.TK_Void && tk != Constantes.TK_Ponto_e_virgula) {
			adicionaAviso("ERRO: fun\u00e7\u00e3o void n\u00e3o deve retornar nada na linha "
					+ t.getLinha());
			return false;
		}

		if (nodoF.getTipo() != Constantes.TK_Void
				&& tk == Constantes.TK_Ponto_e_virgula) {
			adicionaAviso("ERRO: fun\u00e7\u00e3o com tipo deve retornar valor na linha "
					+ t.getLinha());
			return false;
		} else if (tk == Constantes.TK_Ponto_e_virgula) {// ;
			// Bare return;: t moves past ';', and a return command without a value is appended.
			t = a.nextToken();
			Intermediario nodo = Intermediario
					.CriaComandoRetornaFuncao(nodoF, null, screen, this, t.getLinha());
			cadLinha(nodo);
			return true;
		}

		PNodoExp Ne = new PNodoExp();

		if(!Exp_ou_logico(Ne, nomeP)) {
			return false;
		}

		if (nodoF.getTipo() != Ne.nE.getTipoRetorno()) {
			adicionaAviso("ERRO: Tipo de retorno incompat\u00edvel com declara\u00e7\u00e3o na linha "
					+ t.getLinha());
			return false;
		}

		// Moves past the token after the expression, where ';' is expected.
		t = a.nextToken();
		Intermediario nodo = Intermediario.CriaComandoRetornaFuncao(nodoF,
				Ne, screen, this, linharet);

		cadLinha(nodo);

		return true;
	}

	/**
	 * aninhado is the only guard. Callers pass true inside loop and case bodies; if branches pass
	 * on their own.
	 */
	boolean interrompa(String nomeP, boolean aninhado) {
		// aninhado is true only inside loop and case bodies, and it is passed on through nested
		// ifs and blocks.
		if (!aninhado) {
			adicionaAviso("ERRO: comando break deve estar dentro de comando de repeti\u00e7\u00e3o na linha "
					+ t.getLinha());
			return false;
		}

		// destino -1: ajustado depois pelo backpatching
		Intermediario nodo = Intermediario
				.CriaComandoDesvioIncondicional(t.getLinha(), -1,
						screen, this);
		cadLinha(nodo);

		// On success t is on the token after ';'.
		t = a.nextToken();
		int tk = t.getId();

		if (tk != Constantes.TK_Ponto_e_virgula) {
			adicionaAviso("ERRO: Esperava ponto-e-v\u00edrgula na linha "
					+ t.getLinha() +". Encontrou a palavra '"+t.getLexeme()+"'.");
			return false;
		} else
			t = a.nextToken();
		tk = t.getId();
		return true;
	}

	boolean continua(String nomeP, boolean aninhado) {
		// Same placement rule as break. The jump's -2 marker is resolved by backcontinue of the
		// innermost enclosing loop, which runs as soon as that loop's body ends.
		if (!aninhado) {
			adicionaAviso("ERRO: comando continue deve estar dentro de comando de repeti\u00e7\u00e3o na linha "
					+ t.getLinha());
			return false;
		}

		// destino -2: ajustado depois por backcontinue
		Intermediario nodo = Intermediario
				.CriaComandoDesvioIncondicional(t.getLinha(), -2,
						screen, this);

		cadLinha(nodo);

		t = a.nextToken();
		int tk = t.getId();
		if (tk != Constantes.TK_Ponto_e_virgula) {
			adicionaAviso("ERRO: Esperava ponto-e-v\u00edrgula na linha "
					+ t.getLinha() +". Encontrou a palavra '"+t.getLexeme()+"'.");
			return false;
		} else
			t = a.nextToken();
		tk = t.getId();
		
		return true;
	}

	/**
	 * Points every still-open continue jump (destination -2) at numlinha. Positions are global
	 * command indexes, and only those at or after inicio are touched. An inner loop calls this when its
	 * body ends, so an outer loop only sees continues left open by its own body.
	 */
	public void backcontinue(int numlinha, int inicio) {
		// índice global da primeira linha da lista, como em backpatching
		int cont = totalLinhas;
		Intermediario ptaux;
		for (ptaux = primeiraLinha; ptaux != null; ptaux = ptaux.proximo) cont--;
		ptaux = primeiraLinha;
		while (ptaux != null) {
			if (ptaux.tipoComando == Intermediario.Desvio
					&& cont >= inicio) {
				if (ptaux.getLinhaDestino() == -2) {
					ptaux.setLinhaDestino(numlinha);
				}
			}
			cont++;
			ptaux = ptaux.proximo;
		}

	}
	
	/**
	 * Walks the formals (prox_para) and the actuals (next) in step. Types must be equal, except
	 * that an argument typed Tp_Op_Endereco, produced by &x in F, passes for a pointer formal when
	 * x's own type equals the formal's. Example: void f(int *p) accepts f(&n) with int n and
	 * rejects f(&r) with float r.
	 */
	boolean verifica_par(OTipo formais, NodoExp atuais) {
		OTipo tipoform = formais;
		NodoExp patual = atuais;

		if (patual == null && tipoform != null) {
			adicionaAviso("ERRO: Enviados par\u00e2metros a menos do que declarado na linha "
					+ t.getLinha());
			return false;
		}

		if (patual != null && tipoform == null) {
			adicionaAviso("ERRO: Enviados par\u00e2metros a mais do que declarado na linha "
					+ t.getLinha());
			return false;
		}

		while (tipoform != null && patual != null) {
			if (patual.getTipoRetorno() != tipoform.tipo) {
				// A mismatch is allowed only for &x passed to a pointer formal. The two checks
				// below compare the base variable's type, reached through nodoVar or through the
				// operator's left child.
				if ((patual.getTipoRetorno() != Constantes.Tp_Op_Endereco) || // não
														// ponteiro
														// p/
														// ponteiro
						(!tipoform.getPonteiro())) // e valor normal
				{
					adicionaAviso("ERRO: Tipo de par\u00e2metro enviado incompat\u00edvel com declarado na linha "
							+ t.getLinha());
					return false;
				}

				if ((patual.tipoNodo == 5)
						&& (patual.nodoVar.getTipo() != tipoform.tipo)) {
					adicionaAviso("ERRO: Tipo de par\u00e2metro enviado incompat\u00edvel com declarado na linha "
							+ t.getLinha());
					return false;
				}

				if ((patual.tipoNodo == 1)
						&& (patual.filhoE.nodoVar.getTipo() != tipoform.tipo)) {
					adicionaAviso("ERRO: Tipo de par\u00e2metro enviado incompat\u00edvel com declarado na linha "
							+ t.getLinha());
					return false;
				}
			}

			// A formal flagged by reference needs a variable node as its argument.
			if (tipoform.getReferencia() && patual.tipoNodo != 5) {
				adicionaAviso("ERRO: Par\u00e2metro por refer" +
						"\u00c3\u0192\u00c2\u00aancia exige vari\u00e1vel na linha "
						+ t.getLinha());
				return false;
			}

			tipoform = tipoform.prox_para;
			patual = patual.next;

			// The count checks after each step catch lists of different lengths.
			if (patual == null && tipoform != null) {
				adicionaAviso("ERRO: Enviados par\u00e2metros a menos do que declarado na linha "
						+ t.getLinha());
				return false;
			}

			if (patual != null && tipoform == null) {
				adicionaAviso("ERRO: Enviados par\u00e2metros a mais do que declarado na linha "
						+ t.getLinha());
				return false;
			}
		}

		return true;
	}



  
/**
 * Procedure call statement. On entry t is on the name and the lexer was rewound to just past it:
 * the first read below gives '(' and the second gives the first argument. The target must be
 * declared and flagged eh_proc. Arguments are checked with verifica_par, and a Chamada command
 * with the function's entry index is appended.
 */
boolean chama_proc(String nome_proc,String nomeP){
// ChamaFunc ::= lexema '(' Parametros ')'

  OFuncao nodoF;
  PNodoExp PNe,PCabeca,PUltimo;
  Intermediario nodoI;
  int tk=t.getId();
  int linc;
 
	  
	  if ((nodoF=confFunc(nome_proc))==null){
	    adicionaAviso("ERRO: Procedimento '"+nome_proc+"' não declarado na linha "+t.getLinha()); 
		return false;
	  }
	  else{
	    if (!nodoF.eh_proc){
	      adicionaAviso("ERRO: Chamada de função no lugar de procedimento na linha "+t.getLinha()); 
		  return false;
	    }
	  
	  }
	  linc=t.getLinha();
	  // pula o nome do procedimento e o '('
      t=a.nextToken();
      tk=t.getId();
	  
	  t=a.nextToken();
	  tk=t.getId();

	  PNe=new PNodoExp();
      // PCabeca starts empty, so with no arguments PCabeca.nE is null and verifica_par sees an
      // empty list.
      PCabeca=new PNodoExp();
      if (tk!=Constantes.TK_Fecha_par && Exp_ou_logico(PNe,nomeP)){
      	PCabeca=PNe;
      	PUltimo=PNe;
		tk=t.getId();
		// parâmetros separados por vírgula, encadeados a partir de PCabeca
		while (tk==Constantes.TK_Virgula){
		  
		  t=a.nextToken();
		  tk=t.getId();
		  PNe=new PNodoExp();
		  if (!Exp_ou_logico(PNe,nomeP)) return false;
		  PUltimo.nE.next=PNe.nE;
		  PUltimo=PNe;
		  tk=t.getId();
		}  
	  
	  }
	  if (tk!=Constantes.TK_Fecha_par){
	    adicionaAviso("ERRO: Esperava fecha par\u00c3\u0192\u00c2\u00aanteses na linha "+t.getLinha()+". Encontrou a palavra '"+
		  	          t.getLexeme()+"'.");
		return false;
	  }
      if (!verifica_par(nodoF.lista_para,PCabeca.nE))
           return false;	  
   
	  t=a.nextToken();
	  tk=t.getId();
      nodoI=Intermediario.CriaComandoChamadaFuncao(linc,nome_proc,nodoF.getEntrada(),PCabeca,screen,this,nodoF);
      cadLinha(nodoI);
	
	return true;
  }
 
  /**
   * Resolves each call node queued in chamadas_pendentes, the last one first. The function must
   * now exist, the node gets its type and function, and argument types must equal the formal types
   * one by one, with equal counts.
   */
  boolean verifica_pendencias(){
      NodoExp nE;
	  String nomefunc;
	  OFuncao nodoF;
	  OTipo parform;
	  PNodoExp parreal;
      int tiporetfunc=Constantes.TK_Int;
	while (pendentes>0){
          nE=chamadas_pendentes[--pendentes];
          nomefunc=nE.nome_func;
          if ((nodoF=confFunc(nomefunc))==null){
            adicionaAviso("ERRO: função '"+nomefunc+"' não declarada na linha "+t.getLinha()+". Reconhecido durante " +
			              "verificação de pend\u00c3\u0192\u00c2\u00aancias.");
            return false;
  
          }
          else{
              tiporetfunc=nodoF.getTipo();
              nE.setTipoRetorno(tiporetfunc);
	      	  nE.setFunc(nodoF );
              // Realiza as consistencias entre parametros formais e reais
              parform=nodoF.lista_para;
              parreal=new PNodoExp();
              parreal.nE=nE.filhoE;
              while (parform!=null && parreal.nE!=null){
                if (parreal.nE.getTipoRetorno()!=parform.tipo){
                 adicionaAviso("Parâmetro incompatível na função "+nomefunc);
                 return false; 
                }
                parreal.nE=parreal.nE.next;
                parform=parform.prox_para;
              }
              if (parform==null&& parreal.nE!=null){
               adicionaAviso("Passados parâmetros a mais na função "+nomefunc);
               return false; 
              }
              if (parform!=null&& parreal.nE==null){
               adicionaAviso("Passados parâmetros a menos na função "+nomefunc);
               return false; 
              }
		  }
	}
	return true;
  }
  @Override
  public boolean indentaTudo(){
    Intermediario nodoAxL;
  
	// Reformatting pass. Restarts the lexer with a fresh output file and parses the whole program.
	// On success without a lexical error, the file is closed, loaded into the editor and unused
	// variables are reported, and the method returns true. Otherwise any lexical error is
	// reported, copia_resto writes the unread rest unchanged, and it returns false.
	a.inicia();
	a.fechasaida();
	try {a.abrearquivosaida();}
	catch (IOException e){}
  
	  listaVar();
	  primeiraLinha=null;
	  inicioPrincipal=totalLinhas;
	  if (Analise_Sintatica()){
		    Intermediario ptaux;
			
			if (listaglobal!=null){
				for (ptaux=listaglobal;ptaux.proximo!=null;ptaux=ptaux.proximo);
				ptaux.proximo=primeiraLinha;
				if (primeiraLinha!=null) primeiraLinha.anterior=ptaux;
		    }
		    else listaglobal=primeiraLinha;
			nodoAxL=listaglobal;
			vetIntermediario=new Intermediario[totalLinhas+1];
			while (nodoAxL!=null){
				nodoAxL=nodoAxL.proximo;
			}
 			 if (!a.erroL){
			      a.colindent=0;
		  		  a.fechasaida();
				  setCodigoScreen();
				  usoVar();
				  return true;
		    }
		    else{
		      adicionaAviso("\n");
			  if (a.tErro.length()>2){
			        adicionaAviso(a.tErro+" na linha "+a.LinhaErro);
					a.tErro="";
			  }
			  else{
			    adicionaAviso("Caractere inválido na linha "+a.LinhaErro);
			  }
			  copia_resto();
	
		    }
	}
	else{
	   copia_resto();
	}
	return false;
  }
  
//ATRIBUIÇÃO
  boolean comando_expressao(String nomeP){

      PNodoExp Ne;
      Intermediario nodo;
      // Expression statement such as x = 3, f(x) or i++. The tree from Exp_Atrib, which carries
      // any assignment in ExpAtrib, is wrapped in an assignment command with no target name,
      // indexes or variable.
      int linha=t.getLinha();
        Ne=new PNodoExp();
        if(Exp_Atrib(Ne,nomeP))
        {
        Ne.nE.linhaCodigoExp=t.getLinha();
        nodo=Intermediario.CriaComandoAtribuicao(linha,"",null,null,Ne,null,screen,this);
        cadLinha(nodo);
        }
        else return false;
        return true;
  }
  
  boolean atribuicaoC(String nomeP)
		  
// VarC ::= lexema LinCol Ehoutras AttributionC
//        |  lexema ContaParenteses Exp  ')' ehoutras
//		    
  {
  OTipo var;
  Token tant,F;
  int linatrib;
  String nome;
  int tk,p;
  PNodoExp Ne,PNeLin,PNeCol=null;
  Intermediario nodo;
  int linha;
  NodoExp Nop,Nop1;
  PNodoExp PNop;
  
	      
	      // Peeks past the name. A '(' means a procedure call, which chama_proc handles after the
	      // lexer is rewound to just past the name and t is restored.
	      p=a.getPosition();
	      tant=new Token(t.getId(),t.getLexeme(),t.getPosition(),t.getLinha());
	      linatrib=t.getLinha();
	      F=a.nextToken();
	      tk=F.getId();
	      if (tk==Constantes.TK_Abre_par){
		 // uma chamada de procedimento 
		 a.setPosition(p);
		 t=new Token(tant.getId(),tant.getLexeme(),tant.getPosition(),tant.getLinha());
		 return chama_proc(t.getLexeme(),nomeP);
	      }
	      var=confVar(t.getLexeme(),nomeP);
	      if (var==null){
		      adicionaAviso("ERRO: variável '"+t.getLexeme()+"' não declarada na linha "+linatrib);
	          return false;
	      }
	      nome=t.getLexeme();
	      t=F;
	      tk=t.getId();
		  PNeLin=null;
		  //no caso trata-se de um vetor ou matriz
	      if (tk==Constantes.TK_AbreColchete ||var.vetor){
			 if (tk==Constantes.TK_AbreColchete  && !var.vetor){
			      adicionaAviso("ERRO: variável '"+var.nome+"' não é vetor na linha "+linatrib);
			      return false;
			 }

		     if (tk!=Constantes.TK_AbreColchete  && var.vetor){
			      adicionaAviso("ERRO: variável '"+var.nome+"' é vetor na linha "+linatrib);
			      return false;
			 }

			 
			 t=a.nextToken();
		     tk=t.getId();
		     PNeLin=new PNodoExp();
			 if (!Exp_Soma_Sub(PNeLin,nomeP))
				return false;
	         if (PNeLin.nE.getTipoRetorno()!=Constantes.TK_Int){
				adicionaAviso("ERRO: Tipo da expressão de indice deve ser inteiro na linha "+linatrib);
				return false;
		     }
		     tk=t.getId();
			 if (tk!=Constantes.TK_FechaColchete){
				adicionaAviso("ERRO: Esperava fecha colchetes na linha "+linatrib);
				return false;
			   }
			 t=a.nextToken();
		     tk=t.getId();
			 if(tk==Constantes.TK_AbreColchete)
			 {
				 t=a.nextToken();
			     tk=t.getId();
				 PNeCol=new PNodoExp();
				 if (!Exp_Soma_Sub(PNeCol,nomeP))
					return false;
		         if (PNeCol.nE.getTipoRetorno()!=Constantes.TK_Int){
					adicionaAviso("ERRO: Tipo da expressão de índice deve ser inteiro na linha "+linatrib);
					return false;
			     }
			     tk=t.getId();
				 if (tk!=Constantes.TK_FechaColchete){
					adicionaAviso("ERRO: Esperava fecha colchetes na linha "+t.getLinha()+". Encontrou a palavra '"+
							  t.getLexeme()+"'.");
					return false;
				   }
				 t=a.nextToken();
			     tk=t.getId();
			 }
			 
	      }
	      
	      // Accepted operators: =, -=, +=, *=, /=, ++ and --.
	      if (tk!=Constantes.TK_Atrib && tk!=Constantes.TK_ShortMenos && tk!=Constantes.TK_ShortMais && tk!=Constantes.TK_ShortMult && tk!=Constantes.TK_ShortDiv && tk!=Constantes.TK_DuploMais && tk!=Constantes.TK_DuploMenos){
		      adicionaAviso("ERRO: Esperava sinal de atribuição na linha "+t.getLinha()+". Encontrou a palavra '"+t.getLexeme()+"'.");
	          return false;
	      }
		  linha=t.getLinha();
		  if(tk!=Constantes.TK_DuploMenos && tk!=Constantes.TK_DuploMais)
		  {
			    int tkop=tk;
				t=a.nextToken();
			    tk=t.getId();
				linha=t.getLinha();
				Ne=new PNodoExp();
				if (!Exp_Atrib(Ne,nomeP))
				 return false;
		
					// caso não tenha declarado o índice
		     if (Ne.nE.tipoNodo==5 
			 && Ne.nE.nodoVar.vetor
			 && Ne.nE.filhoE==null
			 &&(!Ne.nE.existemOperacoesStruct()) 
		 	) { // Faltou o indice do vetor 
				 
				 adicionaAviso("Falta o índice do elemento do vetor na atribuição na linha "+linatrib);
				 return false;
		     }
			 // atribuição composta: monta a operação entre a variável e a expressão
			 if(tkop==Constantes.TK_ShortMenos || tkop==Constantes.TK_ShortMais || tkop==Constantes.TK_ShortMult || tkop==Constantes.TK_ShortDiv )
			 {
				 Nop1=NodoExp.CriaNodoVariavel(var,this);
				 int tkop1=Constantes.TK_Mais;
				 if(tkop==Constantes.TK_ShortMenos)
					 tkop1=Constantes.TK_Menos;
				 else if(tkop==Constantes.TK_ShortMult)
					 tkop1=Constantes.TK_Mult;
				 else if(tkop==Constantes.TK_ShortDiv)
					 tkop1=Constantes.TK_Divide;
				 // When both operands return type TK_Int, operator code TK_DivInt is used instead of TK_Divide.
				 if(tkop==Constantes.TK_ShortDiv && Nop1.getTipoRetorno()==Constantes.TK_Int && Ne.nE.getTipoRetorno()==Constantes.TK_Int)
				 {
					 tkop1=Constantes.TK_DivInt;
				 }
				 Operacao op=new Operacao(tkop1);
				 Nop=NodoExp.CriaNodoOperador (op,this);
				 Nop.setE(Nop1);
				 Nop.setD(Ne.nE);
				 Nop.setTipoRetorno(var.tipo);
				 PNop=new PNodoExp();
				 PNop.nE=Nop;
				 Ne=PNop;
			 }
		     
		  }
		  else
		  {
		     // incremento ou decremento: variável operada com a constante 1
		     Nop1=NodoExp.CriaNodoVariavel(var,this);
		     NodoExp NoUm=NodoExp.CriaNodoConstanteInt(1L);
		     Operacao op;
			 if(tk==Constantes.TK_DuploMais)
				 op=new Operacao(Constantes.TK_Mais);
			 else
				 op=new Operacao(Constantes.TK_Menos);
		     Nop=NodoExp.CriaNodoOperador (op,this);
		     Nop.linhaCodigoExp=t.getLinha();
		     Nop.setE(Nop1);
		     Nop.setD(NoUm);
		     Nop.setTipoRetorno(var.tipo);
		     PNop=new PNodoExp();
		     PNop.nE=Nop;
		     Ne=PNop;
			 t=a.nextToken();
		     tk=t.getId();
		
		  }
			  
		     // The command stores the target name, its index expressions and the variable
		     // alongside the value tree.
		     nodo=Intermediario.CriaComandoAtribuicao(linha,nome,PNeLin,PNeCol,Ne,var,screen,this);
		     cadLinha(nodo);
 
		  
		  return true;
  }
  public boolean lista_atrib(String nomeP)
 // Lista_Atrib ::= VarC RL_Atrib
 //              | ;
 {
   // List of assignments for a for header. A token other than an identifier means an empty list,
   // as in for (; ...).
   int tk=t.getId();
   
   if (tk!=Constantes.TK_Ident) // Não existe uma atribuição.
   	 return true;
   if (atribuicaoC(nomeP) && rl_atrib(nomeP))
      return true;
   else
    return false;
 }


 public boolean rl_atrib(String nomeP)
// RL_Atrib ::= ',' VarC RL_Atrib
//	   	   | ;
{
  // Each ',' is followed by another assignment.
  int tk=t.getId();

 
  if (tk!=Constantes.TK_Virgula)
    return true;
 t=a.nextToken();
 tk=t.getId();
 if (atribuicaoC(nomeP)&&rl_atrib(nomeP))
    return true;
 else
	return false;
}
 
/**
 * Initialiser after '='. nomeVar is already mangled, so it is looked up with nomeP null, and the
 * value is parsed from the token after '='. Globals (funcao null) go to the initialiser list that
 * runs before main; locals are appended in place.
 */
boolean trata_inic(String nomeVar,OFuncao funcao,String nomeP,int tipoVariavelAtrib)
{ 
  PNodoExp Ne,PNeLin,PNeCol;
  NodoExp NodoAtribstructNaoInic;
  Intermediario nodoe;
  t=a.nextToken();
  int linha=t.getLinha();
  OTipo var;
      var=confVar(nomeVar,null);
	  Ne=new PNodoExp();
	  if (Exp_Atrib(Ne,nomeP)){

			  PNeLin=null;
			  PNeCol=null;
				nodoe=null;
				// Struct and pointer values are wrapped in a variable node whose ExpAtrib holds
				// the expression, and var is passed as null. Everything else becomes a plain
				// assignment.
				if((var.IsStruct()||var.getPonteiro()) ){
					PNodoExp PNeAtribStruct  = new PNodoExp();
					NodoAtribstructNaoInic = NodoExp.CriaNodoVariavel(var, this);
					NodoAtribstructNaoInic.ExpAtrib = Ne.nE;
					PNeAtribStruct.nE=NodoAtribstructNaoInic;
					nodoe=Intermediario.CriaComandoAtribuicao(linha,nomeVar,PNeLin,PNeCol,PNeAtribStruct,null,screen,this);
				}
				if(nodoe == null)
					nodoe=Intermediario.CriaComandoAtribuicao(linha,nomeVar,PNeLin,PNeCol,Ne,var,screen,this);
		     if  (funcao==null)
		        cadLinhaInicializacao(nodoe);
		     else
		        cadLinha(nodoe);
		     
	
	 return true; 
	}
  else  return false;

}





/**
 * Emits nomeVar[pos] = c as an assignment with a constant index and value, to the initialiser list
 * for globals or in place for locals.
 */
void insere_char(int linha,String nomeVar,OTipo var,OFuncao funcao,int pos,char c){
    NodoExp Npos,caracter;
    PNodoExp PPos,PCar;
    PNodoExp PNeCol;
    Intermediario nodoe;
		   
    Npos=(NodoExp.CriaNodoConstanteInt(pos));
    PPos=new PNodoExp();
    PPos.nE=Npos;
    caracter=(NodoExp.CriaNodoConstanteInt(c));
    PCar=new PNodoExp();
    PCar.nE=caracter;
    PNeCol=null;
    nodoe=Intermediario.CriaComandoAtribuicao(linha,nomeVar,PPos,PNeCol,PCar,var,screen,this);
    if  (funcao==null)
        cadLinhaInicializacao(nodoe);
    else
        cadLinha(nodoe);



}


/**
 * Each character of the translated string becomes its own assignment, followed by one that stores
 * 0 at index length. The length may not exceed var.fimL. Example: "ab" yields s[0]=97, s[1]=98,
 * s[2]=0.
 */
boolean trata_inic_string(int linha,String nomeVar,OFuncao funcao,String nomeP,String stinic){
    int i=0;
    stinic=trata_caracteres_especiais(stinic);
    OTipo var=confVar(nomeVar,null);
    if (stinic.length()>var.fimL){
	    adicionaAviso("ERRO: Tamanho do string de inicialização excede tamanho do vetor na linha "+t.getLinha()+".");
		return false;

    }
    for (i=0;i<stinic.length();i++){
	     insere_char(linha,nomeVar,var,funcao,i,stinic.charAt(i));
    }
    // terminador da string
    insere_char(linha,nomeVar,var,funcao,i,(char)0);
    return true;
}


 /**
  * One element of a braced vector initialiser: parses the value and emits nomeVar[NumLin] = value.
  * The caller checks the commas and the closing brace.
  */
 boolean trata_inic_vetor(String nomeVar,OFuncao funcao,String nomeP,int tipoVariavelAtrib,int NumLin){ 
  PNodoExp Ne,PNeLin,PNeCol;
  Intermediario nodoe;
  NodoExp LNe;
  int linha=t.getLinha();
  OTipo var=confVar(nomeVar,null);
    
	  Ne=new PNodoExp();
	  if (Exp_Atrib(Ne,nomeP)){
		     PNeLin=new PNodoExp();
		     LNe=NodoExp.CriaNodoConstanteInt(NumLin);
		     PNeLin.nE=LNe;
		     PNeCol=null;
		     nodoe=Intermediario.CriaComandoAtribuicao(linha,nomeVar,PNeLin,PNeCol,Ne,var,screen,this);
		     if  (funcao==null)
		        cadLinhaInicializacao(nodoe);
		     else
		        cadLinha(nodoe);
	 return true; 
	}
  else  return false;

}

 /**
  * Same as trata_inic_vetor, for element [NumLin][NumCol] of a matrix initialiser.
  */
 boolean trata_inic_matriz(String nomeVar,OFuncao funcao,String nomeP,int tipoVariavelAtrib,int NumLin,int NumCol){ 
  PNodoExp Ne,PNeLin,PNeCol;
  Intermediario nodoe;
  NodoExp LNe,CNe;
  int linha=t.getLinha();
  OTipo var=confVar(nomeVar,null);
    
	  Ne=new PNodoExp();
	  if (Exp_Atrib(Ne,nomeP)){
		     PNeLin=new PNodoExp();
		     LNe=NodoExp.CriaNodoConstanteInt(NumLin);
		     PNeLin.nE=LNe;
		     PNeCol=new PNodoExp();
		     CNe=NodoExp.CriaNodoConstanteInt(NumCol);
		     PNeCol.nE=CNe;
		     nodoe=Intermediario.CriaComandoAtribuicao(linha,nomeVar,PNeLin,PNeCol,Ne,var,screen,this);
		     if  (funcao==null)
		        cadLinhaInicializacao(nodoe);
		     else
		        cadLinha(nodoe);
	 return true; 
	}
  else  return false;

}





/**
 * typedef forms. typedef struct [Name] { ... } T; is handed back to Struct from the 'struct'
 * token. typedef struct Name T1, T2; adds aliases of an existing struct. typedef int|char|float
 * [*...] T; adds a simple type. Returns false without a warning when t is not typedef.
 */
private boolean TypeDef(OFuncao funcao,String nomeP){
	 int tk,tipoId, posicaoStruct, linPosStruct, ltPosicao;
	 boolean ponteiro;
	 Token tkPosicaoStruct;
	 String nomeTipo;
	 StructType stStructTipada, typeJaExistente;
	 TipoSimples tp;
	 tk=t.getId();
	 if(tk!=Constantes.TK_Typedef) // typedef
	 {
		 return false;
	 }
	 
	 t=a.nextToken();
	 tk=t.getId();
	 if(tk==Constantes.TK_Struct) // struct
	 {
		//Ou o novo tipo é uma struct ou um alias para a struct.
		//guarda o numero da posicao de leitura das strings, o numero da linha e o numero de lexemas lidos.
		//para permitir que o analisador volte e faca reconhecimento sintatico do código de forma
		//normal depois de reconhecer o nome da struct e o nome do tipo complexo.
		posicaoStruct = a.getPosition();
		linPosStruct = a.getlin();
		ltPosicao = a.lt;
		tkPosicaoStruct = t;
		
		t=a.nextToken();
		tk=t.getId();
		
		if(tk==Constantes.TK_Ident)
		{
			nomeTipo = t.getLexeme();
			//Pode ser a declaracao do tipo complexo, ou definicao da struct.
			//para saber, basta consumir o nome da struct, se o próximo simbolo for "{", então eh
			//definição da struct, caso contrário é definicao da declaracao simples.
			
			t=a.nextToken();
			tk=t.getId();
			
			// A '{' after the name means a full definition: rewind to 'struct' and let Struct
			// parse it in typedef mode.
			if(tk==Constantes.TK_Abre_Chaves)
			{
				//Volta para o token t analisar a struct.
				a.setPosition(posicaoStruct);
				a.lin = linPosStruct;
				a.lt = ltPosicao;
				t = tkPosicaoStruct;
				if(Struct(funcao, nomeP, true))
				{
					return true;
				}
				else
				{
					adicionaAviso("ERRO2: Erro ao reconhecer Struct após o TypeDef na linha "+t.getLinha());
					return false;
				}
			}
			else if(tk==Constantes.TK_Ident)
			{
				//nomeTipo contém o nome da struct e t o token com o novo tipo complexo.
				String nomeStructTipada = nomeTipo;
				nomeTipo = t.getLexeme();
				
				stStructTipada = buscaStructPorNome(nomeStructTipada, funcao);
				
				if(stStructTipada == null)
				{
					adicionaAviso("Tentativa de definir uma struct não existente como um tipo de complexo na linha "+t.getLinha()+".");
					return false;
				}
				
				//Verifica se o nomeTipo já está em uso.
				
				typeJaExistente = buscaStructPorTipo(nomeTipo, funcao);
				if(typeJaExistente!=null)//não pode haver dois tipos complexos com o mesmo nome.
				{
					adicionaAviso("Tentativa de definir um tipo complexo com o nome "+nomeTipo+
							" já declarado na linha "+t.getLinha()+".");
					return false;
				}
				
				//Associa o novo nome de tipo à struct.
				stStructTipada.setNomeTipo(nomeTipo);
				// Each alias maps to the same StructType, and setNomeTipo keeps the last alias
				// given.
				adicionaStructPorTipo(nomeTipo, stStructTipada, funcao);
				
				t=a.nextToken();
				tk=t.getId();
				
				//Suporta dois ou mais tipos ou um ou mais aliases
				//para declarar uma mesma struct.
				//typedef struct OldStructName NewType1, NewTpe2;
				while(tk==Constantes.TK_Virgula)
				{
					t=a.nextToken();
					tk=t.getId();
					
					if(tk!=Constantes.TK_Ident)
					{
						adicionaAviso("Esperava identificador do tipo complexo "+
								"após a vírgula na linha "+t.getLinha()+". "+
						"Encontrou a palavra '"+t.getLexeme()+"'.");
						return false;
					}
					nomeTipo = t.getLexeme();
					//Verifica se o nomeTipo já esta em uso.
					
					typeJaExistente = buscaStructPorTipo(nomeTipo, funcao);
					if(typeJaExistente!=null)//não pode haver dois tipos complexos com o mesmo nome.
					{
						adicionaAviso("Tentativa de definir um tipo complexo com o nome "+nomeTipo+
								" já declarado na linha "+t.getLinha()+".");
						return false;
					}
					
					//Associa o novo nome de tipo à struct.
					stStructTipada.setNomeTipo(nomeTipo);
					adicionaStructPorTipo(nomeTipo, stStructTipada, funcao);
					
					t=a.nextToken();
					tk=t.getId();
				}
				
				if(tk!=Constantes.TK_Ponto_e_virgula)
				{
					adicionaAviso("Esperava ponto e vírgula no final da " +
							"definição de tipo na linha "+t.getLinha()+" Encontrou a palavra '"+
							t.getLexeme()+"'.");
					return false;
				}
				
				t=a.nextToken();
				tk=t.getId();
				
				return true;
			}
			else//Nem eh definicao de struct, nem alias!
			{
				adicionaAviso("Esperava abre chaves para definição de struct ou " +
						"identificador do tipo complexo na linha "+ t.getLinha()+". " +
						"Encontrou a palavra '"+t.getLexeme()+"'.");
				return false;
			}
		}
		//sem identificador após 'struct' (typedef struct {...} Tipo;) a Struct reconhece tudo.
		a.setPosition(posicaoStruct);
		a.lin = linPosStruct;
		a.lt = ltPosicao;
		t = tkPosicaoStruct;
		return Struct(funcao, nomeP, true);
	 }
	 //se eh um tipo simples.
	 else if(tk==Constantes.TK_Int || tk==Constantes.TK_Char || tk==Constantes.TK_Float)
	 {
		 //<tipoSimples> AsteriscoOuNao <lexema> ";"
		 tipoId=tk;
		 
		 t=a.nextToken();
		 tk=t.getId();
		 ponteiro = false;
		 int contOperadorIndirecao = 0;
			//pode haver um asterisco.
		 if(tk==Constantes.TK_Mult)
		 {
			ponteiro = true;
			//consome cada asterisco
			while(tk==Constantes.TK_Mult)
			{
				contOperadorIndirecao++;
				t=a.nextToken();
				tk=t.getId();
			}
		}
		
		if (tk!=Constantes.TK_Ident) {
			adicionaAviso("Esperava identificador do tipo definido na linha "+t.getLinha()+" " +
			"Encontrou a palavra '"+t.getLexeme()+"'.");
			return false;
		}
                
		nomeTipo=t.getLexeme();
		
		//nao pode haver um tipo com o mesmo nome em uso.
		tp = resolveTipoSimples(nomeTipo, funcao);
		if(tp!=null)//Nao pode redefinir o mesmo tipo em memoria!
		{
			adicionaAviso("Tentativa de declarar tipo "+nomeTipo+" já " +
					"declarado neste contexto na linha "+t.getLinha()+".");
			return false;
		}
		
		//Espera agora o ponto e vírgula.
		t=a.nextToken();
		tk=t.getId();
		
		if(tk!=Constantes.TK_Ponto_e_virgula)
		{
			adicionaAviso("Esperava ponto e vírgula no final da " +
					"definição de tipo na linha "+t.getLinha()+
					" Encontrou a palavra '"+t.getLexeme()+"'.");
			return false;
		}
		
		//Adiciona o nome do tipo na lista de tipos.
		adicionaTipoSimples(nomeTipo, funcao, tipoId, ponteiro, contOperadorIndirecao);
		
		t=a.nextToken();
		tk=t.getId();
		
		
		return true;
	 }
	 else
	 {
		adicionaAviso("ERRO: Esperava palavra reservada 'Struct' ou tipo " +
				"primitivo após palavra reservada 'typedef' na linha "+ t.getLinha()+". " +
				"Encontrou palavra "+t.getLexeme());
		return false;
	 }
 }



	
	/**
	 * Builds structTypeAtual from the member declarations between the braces; on entry t is '{',
	 * and on success t is after '}'. Each member starts with a save point, so a nested definition
	 * can be read again from its 'struct' token. A member whose type names the struct being
	 * defined, such as struct no *prox inside struct no, uses structTypeAtual itself and is
	 * recorded as a self reference, which atualizaAutoReferencias settles afterwards.
	 */
	private boolean Dec_Struct(OFuncao funcao, String nomeP, boolean isTypeDef, String nomeStruct)
	{
		if(nomeStruct == null){
			// An anonymous struct gets a fixed placeholder name.
			nomeStruct = "StructAn\u00c3\u0192\u00c2\u00b4nima";
		}
		
		this.structTypeAtual = new StructType(nomeStruct, null);
		
		this.t = this.a.nextToken();
		int tk = this.t.getId();
		
		String metodoAtual = "Dec_Struct";
		String pontoLeitura = "StructAninhada";
		
		// Reconhece membros até o fecha chaves
		while(tk != Constantes.TK_Fecha_Chaves){
			boolean consomePtoVirgulaMembro = true;
			
			this.guardaPontoLeitura(metodoAtual, pontoLeitura);
			
			// Pode ser uma struct aninhada
			if(tk == Constantes.TK_Struct){
				
				int posicaoStruct = this.a.getPosition();
				
				this.t = this.a.nextToken();
				tk = this.t.getId();
				
				if(tk != Constantes.TK_Ident){
					this.adicionaAviso("Esperava identificação da struct aninhada em " + this.t.getLinha() + ". " +
							"Encontrou palavra '" + this.t.getLexeme() + "'.");
					return false;
				}
			
				String nomeStructAninhada = this.t.getLexeme();
				
				this.t = this.a.nextToken();
				tk = this.t.getId();
				
				// Membro de tipo struct
				if(tk != Constantes.TK_Abre_Chaves){
					
					this.descartaPontoLeitura(metodoAtual, pontoLeitura);
					
					boolean first = true;
					
					// first is cleared right away, so the loop repeats only while a comma follows
					// a member.
					do{
						first = false;
						
						if (tk == Constantes.TK_Virgula) {
							this.t = this.a.nextToken();
							tk = this.t.getId();
						}
						
						boolean ponteiro = false;
						int contadorOperadorIndirecao = 0;
						if(tk == Constantes.TK_Mult){
							ponteiro = true;
							while(tk == Constantes.TK_Mult){
								this.t = this.a.nextToken();
								tk = this.t.getId();
								contadorOperadorIndirecao++;
							}
						}
						
						if(tk == Constantes.TK_Ident){
							String nomeCampo = this.t.getLexeme();
							
							boolean autoReferencia = false;
							
							StructType tpStructMembro = this.buscaStructPorNome(nomeStructAninhada, funcao);
							if(tpStructMembro == null){
								
								/*
								 * Obtém o structtype da struct atual caso seja uma auto referência
								 */
								if(nomeStructAninhada.equals(nomeStruct)){
									autoReferencia = true;
									tpStructMembro = this.structTypeAtual;
								}else{
									this.adicionaAviso("Tipo do campo membro '" + nomeCampo + "' declarado na linha " + this.t.getLinha() + " é inválido " +
										"pois struct '" + nomeStructAninhada + "' não foi declarada.");
									return false;
								}
							}
							
							this.t = this.a.nextToken();
							tk = this.t.getId();
							
							if(tk != Constantes.TK_Ponto_e_virgula && tk != Constantes.TK_Virgula){
								this.adicionaAviso("Esperava ponto e vírgula no final da declaração do membro '" + nomeCampo + "' na " +
										"linha " + this.t.getLinha() + ". Encontrou a palavra '" + this.t.getLexeme() + "'.");
								return false;
							}
							
							StructType cloneTpStructMembro = tpStructMembro.clonar();
							cloneTpStructMembro.setPonteiro(ponteiro);
							cloneTpStructMembro.setContadorOperadorIndirecao(contadorOperadorIndirecao);
							
							this.structTypeAtual.adicionaCampo(nomeCampo, cloneTpStructMembro);
							
							// Se for uma auto referencia, registra na struct atual
							if(autoReferencia){
								this.structTypeAtual.adicionaAutoReferencia();
							}
						}
						else{
							this.adicionaAviso("Esperava identificação do membro struct aninhado ou abre chaves para definição aninhada em " + this.t.getLinha() + ". " +
									"Encontrou palavra '" + this.t.getLexeme() + "'.");
							return false;
						}
					}while(first || tk == Constantes.TK_Virgula);
				}
				// Struct aninhada
				else{
					// Nested definition struct Y { ... } names;. The parent is pushed and
					// nivelAninhamentoStruct rises, so the inner Struct neither registers Y by
					// name nor creates variables. The save point rewinds to the 'struct' token
					// before parsing.
					this.a.setPosition(posicaoStruct);
					this.empilhaStructType(this.structTypeAtual);
					
					this.nivelAninhamentoStruct++;
					
					/*
					 * Reconhece a struct aninhada
					 */
					this.restauraPontoLeitura(metodoAtual, pontoLeitura);
					if(!this.Struct(funcao, nomeP)){
						this.adicionaAviso("ERRO2: Falhou ao reconhecer struct aninhada na linha " + this.t.getLinha() + ".");
						return false;
					}
					
					this.nivelAninhamentoStruct--;
					
					/*
					 * Restaura o StructType pai
					 */
					this.structTypeAtual = this.desempilhaStructType();
					
					// Não necessita consumir o membro pois ele já foi consumido recursivamente
					consomePtoVirgulaMembro = false;	
					tk = this.t.getId();
				}
			}else{
				this.descartaPontoLeitura(metodoAtual, pontoLeitura);
				
				// Membro de tipo primitivo
				if(tk == Constantes.TK_Int || tk == Constantes.TK_Char || tk == Constantes.TK_Float){
					// Primitive member, optionally with stars and one or two constant dimensions,
					// as in int v[10]; or float m[3][4];.
					int tipoId = tk;
					
					boolean ponteiro = false;
					int contadorOperadorIndirecao = 0;
					
					StructMember membro = null;
					
					this.t = this.a.nextToken();
					tk = this.t.getId();
					
					if (tk == Constantes.TK_Mult){
						ponteiro = true;
						
						while(tk == Constantes.TK_Mult){
							this.t = this.a.nextToken();
							tk = this.t.getId();
							contadorOperadorIndirecao++;
						}
					}
						
					if(tk == Constantes.TK_Ident){
						membro = new StructMember(this.t.getLexeme(), tipoId);								
						membro.setPonteiro(ponteiro);
						membro.setContadorOperadorIndirecao(contadorOperadorIndirecao);
						
						this.t = this.a.nextToken();
						tk = this.t.getId();
						
						// Reconhece dimensão
						if(tk == Constantes.TK_AbreColchete){
							this.t = this.a.nextToken();
							tk = this.t.getId();
							
							if(tk != Constantes.TK_Const_int){
								this.adicionaAviso("ERRO: Esperava número inteiro como dimensão do vetor/matriz membro da struct após colchetes em " + 
										this.t.getLinha() + "." + " Encontrou a palavra '" + this.t.getLexeme() + "'.");
								return false;
							}
							
							int linhas = Integer.valueOf(this.t.getLexeme());
							membro.setDimensao(linhas);
							
							this.t = this.a.nextToken();
							tk = this.t.getId();
							
							if(tk != Constantes.TK_FechaColchete){
								this.adicionaAviso("ERRO: Esperava fecha colchete na definição da dimensão do vetor na linha " + this.t.getLinha() + "."
										+ "Encontrou a palavra '" + this.t.getLexeme() + "'.");
								return false;
							}
							
							this.t = this.a.nextToken();
							tk = this.t.getId();
							
							// Segundo par de colchetes: reconhece as colunas de uma matriz
							if(tk == Constantes.TK_AbreColchete){
								this.t = this.a.nextToken();
								tk = this.t.getId();
								
								if(tk != Constantes.TK_Const_int){
									this.adicionaAviso("ERRO: Esperava número inteiro como dimensão do vetor/matriz membro da struct após colchetes em " + 
											this.t.getLinha() + "." + " Encontrou a palavra '" + this.t.getLexeme() + "'.");
									return false;
								}
								
								int colunas = Integer.valueOf(this.t.getLexeme());
								membro.setDimensoes(linhas, colunas);
								
								// colchete final da matriz linhas e colunas
								this.t = this.a.nextToken();
								tk = this.t.getId();
								
								if(tk != Constantes.TK_FechaColchete){
									this.adicionaAviso("ERRO: Esperava fecha colchete na definição da dimensão da matriz na linha " + this.t.getLinha() + "."
											+ "Encontrou a palavra '" + this.t.getLexeme() + "'.");
									return false;
								}
								
								this.t = this.a.nextToken();
								tk = this.t.getId();
							}
						}
						
						if(tk != Constantes.TK_Ponto_e_virgula){
							this.adicionaAviso("ERRO: Esperava ponto e vírgula no final da definição do membro da " +
									"struct na linha " + this.t.getLinha() + ".Encontrou a palavra '" + this.t.getLexeme() + "'.");
							return false;
						}
						
						this.structTypeAtual.adicionaCampo(membro);
					}else{
						this.adicionaAviso("ERRO: Esperava identificador ao reconhecer " +
								"membro da struct em " + this.t.getLinha() + "." + " Encontrou a palavra '" + this.t.getLexeme() + "'.");
						return false;
					}
				}
				// Reconhece um tipo complexo ou um tipo simples definido pelo usuário
				else if(tk == Constantes.TK_Ident)
				{
					String nomeTipo = this.t.getLexeme();
					
					// A bare identifier is tried as a struct typedef first, then as a simple
					// typedef, whose pointer level carries over to the member.
					StructType tpStruct = this.buscaStructPorTipo(nomeTipo, funcao);
					if(tpStruct == null)
					{
						/*
						 * Considera tipo simples
						 */
						TipoSimples tpSimples = this.resolveTipoSimples(nomeTipo, funcao);
						if(tpSimples == null)
						{
							this.adicionaAviso("ERRO: Esperava tipo primitivo ou identificador de tipo complexo na " +
									"linha " + this.t.getLinha() + "." + " Encontrou a palavra '" + this.t.getLexeme() + "'.");
							return false;
						}
						else
						{
							this.t = this.a.nextToken();
							tk = this.t.getId();
							
							if(tk == Constantes.TK_Ident)
							{
								StructMember membroSimples = new StructMember(this.t.getLexeme(), tpSimples.getTipo());
								if(tpSimples.getPonteiro())
								{
									membroSimples.setPonteiro(true);
									membroSimples.setContadorOperadorIndirecao(tpSimples.getContOperadorIndirecao());
								}
								this.structTypeAtual.adicionaCampo(membroSimples);
								
							}
							else
							{
								this.adicionaAviso("ERRO: Esperava identificador do nome do membro do tipo " + nomeTipo + " na linha " + this.t.getLinha() + "." +
										" Encontrou a palavra '" + this.t.getLexeme() + "'.");
								return false;
							}
						}
					}
					else
					{
						this.t = this.a.nextToken();
						tk = this.t.getId();
						
						if(tk == Constantes.TK_Ident)
						{							
							this.structTypeAtual.adicionaCampo(this.t.getLexeme(), tpStruct);
						}
						else
						{
							this.adicionaAviso("ERRO: Esperava identificador do nome do membro struct na linha " + this.t.getLinha() + "." + 
									" Encontrou a palavra '" + this.t.getLexeme() + "'.");
							return false;
						}
					}
					
					this.t = this.a.nextToken();
					tk = this.t.getId();
					
					if(tk != Constantes.TK_Ponto_e_virgula){
						this.adicionaAviso("Esperava ponto e vírgula no final da declaração de campo membro da struct na linha " +
								t.getLinha() + ". Encontrou a palavra '" + t.getLexeme() + "'.");
						return false;
					}
				}
				else
				{
					this.adicionaAviso("ERRO: Esperava tipo primitivo ou palavra reservada struct para definição aninhada na linha " + this.t.getLinha() + "." +
							" Encontrou a palavra '" + this.t.getLexeme() + "'.");
					return false;
				}
			}
						
			// Consumes the ';' that ended the member, except after a nested definition, whose
			// Struct call has already consumed it.
			if(consomePtoVirgulaMembro)
			{
				this.t = this.a.nextToken();
				tk = this.t.getId();
			}
		}
		
		// Consome o fecha chaves
		this.t = this.a.nextToken();
		tk = this.t.getId();
		
		return true;
	}
	
	private boolean Dec_Instanc_Struct(OFuncao funcao, String nomeP, boolean isTypeDef)
	{
		// Handles the names after a struct definition's closing brace and leaves t on ';'. In
		// typedef mode the names become type names at top level, or struct fields of the parent
		// when nested. Otherwise they become variables at top level, or fields of the parent when
		// nested.
		int tk = this.t.getId();
		
		StructType stPai = null;
		
		if(tk == Constantes.TK_Ident)
		{
			// Em struct aninhada os campos são adicionados à struct pai
			if(this.nivelAninhamentoStruct > 0)
			{
				stPai = this.desempilhaStructType();
				if(stPai == null)
				{
					this.adicionaAviso("Erro na análise sintática de structus: Struct aninhada sem struct pai na linha " + this.t.getLinha() + ".");
					return false;
				}
			}
			else
			{
				stPai = this.structTypeAtual;
			}
		}
		
		while(tk == Constantes.TK_Ident)
		{
			String strNomeInstanc = this.t.getLexeme();
			
			if(isTypeDef)
			{
				if(this.nivelAninhamentoStruct == 0)
				{
					/*
					 * Verifica se já existe um tipo gerado com o nome
					 */
					StructType stTipoJaExistente = this.buscaStructPorTipo(strNomeInstanc, funcao);
					if(stTipoJaExistente != null)
					{
						this.adicionaAviso("Tentativa de declarar o tipo " + strNomeInstanc + " já declarado anteriormente.");
						return false;
					}
					
					/*
					 * Adiciona a sua lista de tipos complexos
					 */
					this.adicionaStructPorTipo(strNomeInstanc, this.structTypeAtual, funcao);
				}
				else
				{
					StructType stCampo = this.structTypeAtual.clonar();
					stPai.adicionaCampo(strNomeInstanc, stCampo);
				}
			}
			else
			{	
				/*
				 * Nesse caso não é para criar um tipo e sim uma instância única
				 */
				if(this.nivelAninhamentoStruct == 0)
				{
					// Top-level variable of this new struct: its name is mangled for locals,
					// rejected if it already exists at the same level, then added to the symbol
					// list and to the function's locals.
					String nomeVar = strNomeInstanc;
					if(nomeP != null)
					{
						nomeVar = "@" + nomeP + "@" + nomeVar;
					}
					
					/*
					 * Verifica se existe variável com o mesmo nome
					 */
					OTipo variavel = this.confVarMesmoNivel(nomeVar, null, this.nivel_escopo);
					if(variavel != null)
					{
						this.adicionaAviso("ERRO: variável '" + nomeVar + "' já declarada na linha " + this.t.getLinha());
						return false;
					}
					
					/*
					 * Adiciona variável gerada pelo structtype
					 */
					variavel = this.structTypeAtual.retornaInstancia(funcao, nomeVar, this.nivel_escopo);
					
					if(!this.poe_lista_globais_nivel(variavel))
					{
						return false;
					}
					
					if(funcao != null){
						funcao.poe_local(variavel);
					}
				}
				else
				{
					StructType stCampo = this.structTypeAtual.clonar();
					stPai.adicionaCampo(strNomeInstanc, stCampo);
				}
			}
			
			this.t = this.a.nextToken();
			tk = this.t.getId();
			
			if(tk == Constantes.TK_Virgula)
			{
				this.t = this.a.nextToken();
				tk = this.t.getId();
				
				// Evita instancias separadas por vírgula terminada por ponto-e-vírgula
				if(tk != Constantes.TK_Ident){
					this.adicionaAviso("Esperava identificador após a vírgula na declaração das instâncias da struct na linha " +
							t.getLinha() + ". Encontrou a palavra '" + t.getLexeme() + "'.");
					return false;
				}
			}
			else if(tk == Constantes.TK_Ponto_e_virgula)
			{
				if(stPai != null){
					this.empilhaStructType(stPai);
				}
				
				return true;
			}
			else
			{
				this.adicionaAviso("Esperava identificador, vírgula ou ponto e vírgula na declaração das instâncias da struct na linha " +
						t.getLinha() + ". Encontrou a palavra '" + t.getLexeme() + "'.");
				return false;
			}
		}
		
		if(tk != Constantes.TK_Ponto_e_virgula)
		{
			this.adicionaAviso("Esperava ponto e vírgula ou identificador no final da declaração da struct na linha " + this.t.getLinha() + ".");
			return false;
		}
		
		return true;
	}
	
	/**
	 * Declarations of an existing struct, e.g. struct no a, *p = NULL;. Pointers become plain
	 * TK_Struct pointer variables linked to the struct type without an instance, and other names
	 * get a full instance. An '=' initialiser goes through trata_inic. The loop stops with t on
	 * the token after the list, normally the ';' that Struct checks.
	 */
	private boolean Instanc_Struct(OFuncao funcao, String nomeP, String nomeStruct)
	{
		int tk = this.t.getId();
		
		if(tk != Constantes.TK_Ident && tk != Constantes.TK_Mult)
		{
			return false;
		}
		
		if(nomeStruct == null)
		{
			return false;
		}
		
		StructType stStruct = this.buscaStructPorNome(nomeStruct, funcao);
		if(stStruct == null)
		{
			this.adicionaAviso("Struct '" + nomeStruct + "' não declarada na linha " + this.t.getLinha() + ".");
			return false;
		}
		
		boolean ponteiro = false;
		int contOperadorIndirecao = 0;
		
		while(tk == Constantes.TK_Ident || tk == Constantes.TK_Mult)
		{	
			if(tk == Constantes.TK_Mult)
			{
				ponteiro = true;
				
				while(tk == Constantes.TK_Mult)
				{
					contOperadorIndirecao++;
					this.t = this.a.nextToken();
					tk = this.t.getId();
				}
			}
			
			String nomeVar = this.t.getLexeme();
			if(nomeP != null)
			{
				nomeVar = "@" + nomeP + "@" + nomeVar;
			}
			
			/*
			 * Encontra simbolo de mesmo nome
			 */
			OTipo variavel = this.confVarMesmoNivel(nomeVar, null, this.nivel_escopo);
			if(variavel != null)
			{
				this.adicionaAviso("ERRO: variável '" + nomeVar + "' já declarada na linha " + this.t.getLinha());
				return false;
			}
			
			boolean temFuncao = (funcao != null);
			
			/*
			 * Caso seja um ponteiro então é inserida a variavel que só é um ponteiro
			 */
			if(ponteiro)
			{
				/*
				 * Carrega OTipo base
				 */
				variavel = new OTipo(this.screen, false, temFuncao, false);
				variavel.setNome(nomeVar);
				variavel.setaNivel(this.nivel_escopo);
				variavel.setTipo(Constantes.TK_Struct);
				variavel.setPonteiro(true);
				variavel.setContadorNiveisPonteiro(contOperadorIndirecao);
				variavel.setStructType(stStruct);
			}
			else
			{
				/*
				 * Ou então é criada a instância completa da struct
				 */
				variavel = stStruct.retornaInstancia(funcao, nomeVar, this.nivel_escopo);
			}
			
			if(!this.poe_lista_globais_nivel(variavel))
			{
				return false;
			}
			
			if(temFuncao)
			{
				funcao.poe_local(variavel);
			}
			
			// Pointer flags belong to one declarator and are reset for the next.
			ponteiro = false;
			contOperadorIndirecao = 0;
			
			this.t = this.a.nextToken();
			tk = this.t.getId();
			
			if(tk == Constantes.TK_Virgula)
			{
				this.t = this.a.nextToken();
				tk = this.t.getId();
				
				if(tk != Constantes.TK_Ident && tk != Constantes.TK_Mult)
				{
					this.adicionaAviso("Esperava identificador após a vírgula na declaração das instâncias da struct '" + nomeStruct + "'" + 
										" na linha " + this.t.getLinha() + ".");
					return false;
				}
			}else if(tk == Constantes.TK_Atrib){
				
				if(!this.trata_inic(nomeVar, funcao, nomeP, Constantes.TK_Struct)){
					return false;
				}
				tk = this.t.getId();
				
				if(tk == Constantes.TK_Virgula){
					this.t = this.a.nextToken();
					tk = this.t.getId();
					
					if(tk != Constantes.TK_Ident && tk != Constantes.TK_Mult){
						this.adicionaAviso("Esperava identificador após a vírgula na declaração das instâncias da struct '" + nomeStruct + "'" + 
								" na linha " + this.t.getLinha() + ".");
						return false;
					}
				}
			}
		}
		
		return true;
	}
	
	/**
	 * Método que verifica se a declaração é de uma função retornando uma struct
	 */
	private boolean funcaoRetornandoStruct(OFuncao funcao, String nomeP)
	{
		// Pure lookahead for the pattern struct Name [*...] ident '('. Tokens are consumed, and
		// the caller restores the lexer whichever way this returns. Returns false when the struct
		// is undeclared, when '{' follows the name, or when the pattern does not fit.
		int tk = this.t.getId();
		
		// Obrigatoriamente deve começar com a palavra reservada struct
		if(tk != Constantes.TK_Struct){
			return false;
		}
		
		this.t = this.a.nextToken();
		tk = this.t.getId();
		
		/*
		 * O tipo de retorno deve ser uma struct já declarada
		 */
		if(tk != Constantes.TK_Ident){
			return false;
		}
		
		StructType stRetorno = this.buscaStructPorNome(this.t.getLexeme());
		if(stRetorno == null){
			return false;
		}
		
		this.t = this.a.nextToken();
		tk = this.t.getId();
		
		// Declaração do tipo inline
		if(tk == Constantes.TK_Abre_Chaves){
			return false;
		}
		
		// ponteiro para a struct: os '*' antes do nome
		while(tk == Constantes.TK_Mult){
			this.t = this.a.nextToken();
			tk = this.t.getId();
		}
		
		// Se encontrou direto o abre parênteses, faltou o nome da função
		if(tk == Constantes.TK_Abre_par){
			this.adicionaAviso("Faltou o nome da função após definição do tipo de " +
					"retorno na linha " + this.t.getLinha() + ".");
			return false;
		}
		
		if(tk != Constantes.TK_Ident){
			return false;
		}
		
		this.t = this.a.nextToken();
		tk = this.t.getId();
		
		if(tk != Constantes.TK_Abre_par){
			return false;
		}
		
		return true;
	}
	
	/**
	 * Parses any declaration that starts with 'struct': a function returning a struct, a
	 * definition with optional instances, or instances of an existing struct. It ends by requiring
	 * and consuming ';'. isTypeDef comes from TypeDef and skips the function check.
	 */
	private boolean Struct(OFuncao funcao, String nomeP, boolean isTypeDef){
		
		int tk = this.t.getId();
		
		// Deve começar com a palavra reservada struct
		if(tk != Constantes.TK_Struct){
			return false;
		}
		
		if (!isTypeDef) {
			/*
			 * Primeiro verifica se é uma função retornando struct
			 * pois se isso ocorrer a função deve ser processada
			 * primeiro.
			 */
			String metodoAtual = "Struct";
			String pontoLeitura = "verifica_funcao_retornando_struct";
			
			// Save point so the lookahead can be undone on either outcome.
			this.guardaPontoLeitura(metodoAtual, pontoLeitura);
			
			if(this.funcaoRetornandoStruct(funcao, nomeP))
			{
				this.restauraPontoLeitura(metodoAtual, pontoLeitura);
				return this.dec_funcao(funcao, nomeP);
			}
		
			this.restauraPontoLeitura(metodoAtual, pontoLeitura);
		}
		
		
		this.t = this.a.nextToken();
		tk = this.t.getId();
		
		// struct sem nome por padrão
		String nomeStruct = null;
		StructType structJaExistente = null;
		
		// Se existir um nome para a struct depois da palavra 'struct'
		if(tk == Constantes.TK_Ident){
			// Reconhecendo o possível nome struct existente
			nomeStruct = this.t.getLexeme();
			
			structJaExistente = this.buscaStructPorNome(nomeStruct, funcao);
			
			this.t = this.a.nextToken();
			tk = this.t.getId();
		}
		
		// Se começou com chave é para estar iniciando um novo struct
		if(tk == Constantes.TK_Abre_Chaves){
			
			if(structJaExistente != null){
				this.adicionaAviso("Redefinição da struct '" + nomeStruct + "' já existente no contexto na linha " + this.t.getLinha() + ".");
				return false;
			}
			
			// Dec_Struct consome a chave de fechamento
			if(!this.Dec_Struct(funcao, nomeP, isTypeDef, nomeStruct)){
				return false;
			}
			
			/*
			 * Declaração das instâncias da struct ou tipos
			 */
			if(!this.Dec_Instanc_Struct(funcao, nomeP, isTypeDef)){
				return false;
			}
			
			/*
			 * Registra a struct pelo nome quando não é typedef
			 * e não está aninhada em outra struct
			 */ 
			if(!isTypeDef && (this.nivelAninhamentoStruct == 0)){
				this.adicionarStructPorNome(nomeStruct, this.structTypeAtual);
			}
			
			/*
			 * Atualiza auto referencias da struct
			 */
			this.structTypeAtual.atualizaAutoReferencias();
		}
		// Caso contrário deve ser a declaração de instâncias de uma struct já existente
		else{
			if((tk != Constantes.TK_Ident && tk != Constantes.TK_Mult) || nomeStruct == null){
				this.adicionaAviso("ERRO: Esperava abre chaves na declaração da struct, ou identificador para declaração" +
						" de instância ou retorno de função na linha " + this.t.getLinha() + ". Encontrou a palavra '" + this.t.getLexeme() + "'.");
				
				return false;
			}
			
			/*
			 * Tentativa de criar uma instancia unica da struct diretamente sem considerar typedef struct
			 */
			if(!this.Instanc_Struct(funcao, nomeP, nomeStruct)){
				return false;
			}
		}
		
		tk = this.t.getId();
		
		// deve ter no final o encontro de um ponto-e-vírgula
		if(tk != Constantes.TK_Ponto_e_virgula){
			this.adicionaAviso("Esperava ponto e vírgula no final da declaração da struct na linha " +
					this.t.getLinha() + ". Encontrou a palavra '" + this.t.getLexeme() + "'.");
		
			return false;
		}
		
		/*
		 * Consome o ponto e vírgula
		 */
		this.t = this.a.nextToken();
		tk = this.t.getId();
		
		return true;
	}
	
	private boolean Struct(OFuncao funcao, String nomeP){
		
		return this.Struct(funcao, nomeP, false);
	}
	



	@Override
	public boolean dec_var_C(OFuncao funcao, String nomeP, int tk) {
		// Variable declaration starting at the type token tk, with t on it. It handles several
		// comma-separated declarators, each with its own stars, up to two constant dimensions and
		// an optional initialiser, and ends by consuming ';'. Locals are mangled with nomeP and
		// also recorded through funcao.poe_local.
		int tk_tipo = tk; 
		int tipoVariavelAtrib = tk;
		StructType structType = null;
		boolean ponteiro = false;
		int countNivelPonteiro = 0;
		boolean ponteiroTipo = false;
		int nivelPonteiroTipo = 0;
		if(tk == Constantes.TK_Int || tk == Constantes.TK_Float  || tk == Constantes.TK_Char){
			t = a.nextToken();
			tk = t.getId();
		} else if(tk == Constantes.TK_Ident){
			structType = buscaStructPorTipo(t.getLexeme(), funcao);
			if(structType != null){
				t = a.nextToken();
				tk = t.getId();
			} else {
				TipoSimples tp = resolveTipoSimples(t.getLexeme(), funcao);
				if(tp != null){
					tk_tipo = tp.getTipo();
					t = a.nextToken();
					tk = t.getId();
					if(tp.getPonteiro()){
						ponteiro = ponteiroTipo = true;
						countNivelPonteiro = nivelPonteiroTipo = tp.getContOperadorIndirecao();
					}						
				} else {
					adicionaAviso("ERRO: Esperava tipo primitivo ou identificador de tipo complexo na linha "
							+ (t.getLinha()) + "."
							+ " Encontrou a palavra '"
							+ t.getLexeme() + "'.");
					return false;
				}
			}
			
		} else if(tk == Constantes.TK_Struct){
			// For struct Name as the type, only the global struct table is searched.
			t = a.nextToken();
			tk = t.getId();
			structType = buscaStructPorNome(t.getLexeme());
			if(structType == null){
				adicionaAviso("ERRO: Struct "+t.getLexeme()+" usada na linha "+t.getLinha()+" n\u00e3o foi declarada.");
				return false;
			}
			t = a.nextToken();
			tk = t.getId();
		} else {
			adicionaAviso("ERRO: Esperava o tipo na linha " + (t.getLinha())
					+ ". Encontrou a palavra '"
					+ t.getLexeme() + "'.");
			return false;
		}
		if(tk == Constantes.TK_Mult){
			ponteiro = true;
			while(tk == Constantes.TK_Mult){
				countNivelPonteiro++;
				t = a.nextToken();
				tk = t.getId();
			}
		}
		if (tk != Constantes.TK_Ident) {
			adicionaAviso("ERRO: Esperava o nome da vari\u00e1vel na linha "
					+ (t.getLinha()) + ". Encontrou a palavra '"
					+ t.getLexeme() + "'.");
			return false;
		}
		while (tk == Constantes.TK_Ident || tk == Constantes.TK_Mult) {
			if(tk == Constantes.TK_Mult){
				ponteiro = true;
				while(tk == Constantes.TK_Mult){
					countNivelPonteiro++;
					t = a.nextToken();
					tk = t.getId();
				}
			}
			String nome = t.getLexeme();
			//nomes no escopo local comecam com @[nome da funcao]@ na tabela de simbolos
			if (nomeP != null){  
				nome = "@" + nomeP + "@"+ nome;
			}
			//verifica se a variavel ja nao foi declarada neste nivel
			OTipo var = confVarMesmoNivel(nome, nomeP, nivel_escopo);
			if (var != null) {
				adicionaAviso("ERRO: vari\u00e1vel '" + t.getLexeme()
						+ "' j\u00e1 declarada na linha " + t.getLinha());
				return false;
			}
			//aloca e registra delaracao 
			boolean func;
			if (funcao != null) {
				func = true;
			} else {
				func = false;
			}

			var = new OTipo(screen, false, func, false);
			var.setNome(nome);
			var.setaNivel(nivel_escopo);
			// se for ponteiro e struct NAO faz alocacao de variavel
			if(ponteiro){ 
				var.setPonteiro(ponteiro);
				var.setContadorNiveisPonteiro(countNivelPonteiro);
				if(structType != null){
					// ao declarar um ponteiro nao faço instancia de nenhuma Struct
					var.setTipo(Constantes.TK_Struct);
					var.setStructType(structType);
				}
			} else if(structType != null){
				 // cria nova instancia de Struct
				var = structType.retornaInstancia(funcao, nome, nivel_escopo);
			} 			
			
			if (!poe_lista_globais_nivel(var)) {
				return false;
			}
			//se for variavel local, entra em lista de locais
			if (funcao != null) {
				funcao.poe_local(var);
			}
			t = a.nextToken();
			tk = t.getId();
			// aqui faz teste para vetor e matriz
			if (tk == Constantes.TK_AbreColchete) {
				t = a.nextToken();
				tk = t.getId();
				// testa se aparece valor inteiro como dimensao do vetor
				if (tk != Constantes.TK_Const_int) {
					adicionaAviso("ERRO: Esperava dimens\u00e3o do vetor na linha "
							+ (t.getLinha()) + ". Encontrou a palavra '"
							+ t.getLexeme() + "'.");
					return false;
				}
				// aqui sabe-se que eh um vetor
				int NumLin = Integer.valueOf(t.getLexeme());
				
				t = a.nextToken();
				tk = t.getId();
				//fecha colchete
				if (tk != Constantes.TK_FechaColchete) {
					adicionaAviso("ERRO: Esperava fecha colchete na linha "
							+ (t.getLinha()) + ". Encontrou a palavra '"
							+ t.getLexeme() + "'.");
					return false;
				}
				t = a.nextToken();
				tk = t.getId();
				var.setaTipoVetor(true);
				if(structType == null){
					var.setTipo(tk_tipo);
					var.setInicioFim(0, NumLin-1);
				} else { 
					// aqui faz alocacoes para vetor
					var.alocaVetorStruct(funcao, nivel_escopo, 0, NumLin-1);
				}
				//ver se tiver inicializacao
				//aqui faz inicializacao do Vetor *************************
				if (tk == Constantes.TK_Atrib) {
					if(structType != null){
						adicionaAviso("ERRO: n\u00e3o \u00e9 poss\u00edvel inicializar vetores de structs na declara\u00e7\u00e3o.");
						return false;
					}
					t = a.nextToken();
					tk = t.getId();
					// A string-token initializer is accepted only for type TK_Char. Every other type
					// needs a brace list.
					if(tk == Constantes.TK_String && tk_tipo != Constantes.TK_Char){
						adicionaAviso("ERRO: Inicializador de vetor exige valores entre chaves na linha "
								+ (t.getLinha()) + ". Encontrou a palavra '"
								+ t.getLexeme() + "'.");
						return false;
					}
					// Braced list: exactly NumLin values separated by commas, each emitted as v[i]
					// = value. Example: int v[3] = {1, 2, 3}; requires three values, and two or
					// four are errors.
					if(tk != Constantes.TK_String){ //inic vetor diferente de string
						a.flag_inicvet = true;
						if(tk != Constantes.TK_Abre_Chaves){
							adicionaAviso("ERRO: Inicializador de vetor exige valores entre chaves na linha "
									+ (t.getLinha()) + ". Encontrou a palavra '"
									+ t.getLexeme() + "'.");
							return false;
						}
						t = a.nextToken();
						tk = t.getId();
						for(int i = 0; i < NumLin; i++){
							if(!trata_inic_vetor(nome, funcao, nomeP, tipoVariavelAtrib, i))
								return false;
							tk = t.getId();
							if(tk != Constantes.TK_Virgula && i < NumLin-1){
								adicionaAviso("ERRO: Quantidade de inicializadores menor que tamanho do vetor na linha "
										+ (t.getLinha()) + ". Encontrou a palavra '"
										+ t.getLexeme() + "'.");
								return false;
							}
							if(tk == Constantes.TK_Virgula && i == NumLin-1){
								adicionaAviso("ERRO: Quantidade de inicializadores maior que tamanho do vetor na linha "
										+ (t.getLinha()) + ". Encontrou a palavra '"
										+ t.getLexeme() + "'.");
								return false;
							}
							if(tk != Constantes.TK_Fecha_Chaves && i == NumLin-1){
								adicionaAviso("ERRO: Esperava fecha chaves  na linha "
										+ (t.getLinha()) + ". Encontrou a palavra '"
										+ t.getLexeme() + "'.");
								return false;
							}
							t = a.nextToken();
							tk = t.getId();
						}	
						a.flag_inicvet = false;
					} else {
						String lexema = t.getLexeme();
						if(!trata_inic_string(t.getLinha(), nome, funcao, nomeP, lexema))
							return false;
						t = a.nextToken();
						tk = t.getId();
					}
				} else if (tk == Constantes.TK_AbreColchete) { //aqui possiveis inicializadores de matrizes
					t = a.nextToken();
					tk = t.getId();
					// testa se aparece valor inteiro como dimensao da matriz
					if (tk != Constantes.TK_Const_int) {
						adicionaAviso("ERRO: Esperava dimens\u00e3o do vetor na linha "
								+ (t.getLinha()) + ". Encontrou a palavra '"
								+ t.getLexeme() + "'.");
						return false;
					}
					// aqui sabe-se que eh uma matriz
					int NumCol = Integer.valueOf(t.getLexeme());
					
					t = a.nextToken();
					tk = t.getId();
					//fecha colchete
					if (tk != Constantes.TK_FechaColchete) {
						adicionaAviso("ERRO: Esperava fecha colchete na linha "
								+ (t.getLinha()) + ". Encontrou a palavra '"
								+ t.getLexeme() + "'.");
						return false;
					}
					var.setaTipoVetor(true);
					if(structType == null){
						var.setTipo(tk_tipo);
						var.setInicioFim(0, NumLin-1, 0, NumCol-1);
					} else {
						var.alocaMatrizStruct(funcao, nivel_escopo, 0, NumLin-1, 0, NumCol-1);
					}
					//ver se tiver inicializacao
					//aqui faz inicializacao da Matriz ********************************
					t = a.nextToken();
					tk = t.getId();
					
					if (tk == Constantes.TK_Atrib) {
						if(structType != null){
							adicionaAviso("ERRO: n\u00e3o \u00e9 poss\u00edvel inicializar matrizes de structs na declara\u00e7\u00e3o.");
							return false;
						}
						a.flag_inicvet = true;
						t = a.nextToken();
						tk = t.getId();
						if(tk != Constantes.TK_Abre_Chaves){
							adicionaAviso("ERRO: Inicializador de matriz exige valores entre chaves na linha "
									+ (t.getLinha()) + ". Encontrou a palavra '"
									+ t.getLexeme() + "'.");
							return false;
						}
						t = a.nextToken();
						tk = t.getId();
						for(int i = 0; i < NumLin; i++){ //setas as linhas da matriz
							if(tk != Constantes.TK_Abre_Chaves){
								adicionaAviso("ERRO: Inicializador de linha de matriz exige valores entre chaves na linha "
										+ (t.getLinha()) + ". Encontrou a palavra '"
										+ t.getLexeme() + "'.");
								return false;
							}
							
							t = a.nextToken();
							tk = t.getId();
							for(int j = 0; j < NumCol; j++){ //setas o colunas da linha da matriz corrente
								if(!trata_inic_matriz(nome, funcao, nomeP, tipoVariavelAtrib, i, j))
									return false;
								tk = t.getId();
								if(tk != Constantes.TK_Virgula && j < NumCol-1){
									adicionaAviso("ERRO: Quantidade de inicializadores menor que n\u00famero de colunas da matriz na linha "
											+ (t.getLinha()) + ". Encontrou a palavra '"
											+ t.getLexeme() + "'.");
									return false;
								}
								if(tk == Constantes.TK_Virgula && j == NumCol-1){
									adicionaAviso("ERRO: Quantidade de inicializadores maior que n\u00famero de colunas da matriz na linha "
											+ (t.getLinha()) + ". Encontrou a palavra '"
											+ t.getLexeme() + "'.");
									return false;
								}
								if(tk != Constantes.TK_Fecha_Chaves && j == NumCol-1){
									adicionaAviso("ERRO: Esperava fecha chaves  na linha "
											+ (t.getLinha()) + ". Encontrou a palavra '"
											+ t.getLexeme() + "'.");
									return false;
								}
								
								t = a.nextToken();
								tk = t.getId();
							}
							if(tk != Constantes.TK_Virgula && i < NumLin-1){
								adicionaAviso("ERRO: Quantidade de inicializadores menor que n\u00famero de linhas da matriz na linha "
										+ (t.getLinha()) + ". Encontrou a palavra '"
										+ t.getLexeme() + "'.");
								return false;
							}
							if(tk == Constantes.TK_Virgula && i == NumLin-1){
								adicionaAviso("ERRO: Quantidade de inicializadores maior que n\u00famero de linhas da matriz na linha "
										+ (t.getLinha()) + ". Encontrou a palavra '"
										+ t.getLexeme() + "'.");
								return false;
							}
							if(tk != Constantes.TK_Fecha_Chaves && i == NumLin-1){
								adicionaAviso("ERRO: Esperava fecha chaves  na linha "
										+ (t.getLinha()) + ". Encontrou a palavra '"
										+ t.getLexeme() + "'.");
								return false;
							}
							t = a.nextToken();
							tk = t.getId();
						}
					}
					a.flag_inicvet = false;
					
				} else {
					var.setaTipoVetor(true);
					if(structType == null){
						var.setInicioFim(0, NumLin-1);
					} else {						
						var.alocaVetorStruct(funcao, nivel_escopo, 0, NumLin-1);
					} 
				}
			}			
			if(structType == null){
				var.setTipo(tk_tipo);
			} 				
			//checa inicializacao
			if (tk == Constantes.TK_Atrib) {
				if (!trata_inic(nome, funcao, nomeP, tipoVariavelAtrib)) {
					return false;
				}
			}
			tk = t.getId();
			if (tk == Constantes.TK_Virgula) {
				t = a.nextToken();
				tk = t.getId();
				if (tk != Constantes.TK_Ident && tk != Constantes.TK_Mult) {
					adicionaAviso("ERRO: Esperava identificador ap\u00f3s v\u00edrgula na linha "
							+ (t.getLinha()) + ". Encontrou a palavra '"
							+ t.getLexeme() + "'.");
					return false;
				}
			}
			// Pointer stars belong to one declarator, so in int *a, b only a is a pointer; a pointer
			// typedef's level stays for every declarator.
			ponteiro = ponteiroTipo;
			countNivelPonteiro = nivelPonteiroTipo;
		}
		if (tk != Constantes.TK_Ponto_e_virgula) {
			adicionaAviso("ERRO2: Esperados ponto e v\u00edrgula ou v\u00edrgula na linha "
					+ (t.getLinha()) + ". Encontrou a palavra '"
					+ t.getLexeme() + "'.");
			return false;
		}
		t = a.nextToken();
		tk = t.getId();
		
        return true;
	}	
	
	// Trata um comando, inclusive declarações
	public boolean comandoC(OFuncao funcao, String nomeP, boolean aninhado) {
		int tk = t.getId();
		
		//deixa ; ficar em paz
		if (tk == Constantes.TK_Ponto_e_virgula) {
			t = a.nextToken();
			tk = t.getId();
			return true;
		}
		//leitura de var
		else if (tk == Constantes.TK_Scanf) {

			if (!leitura(nomeP))
				return false;
			return true;
		}
		
		StructType structType = null;
		if(tk == Constantes.TK_Ident){
			structType = buscaStructPorTipo(t.getLexeme(), funcao);
		}
		
		// verifica se eh declaração de variável
		if (tk == Constantes.TK_Int || tk == Constantes.TK_Float  || tk == Constantes.TK_Char || structType != null) {
			//chama a declaração com o respectivo tipo
			if (!dec_var_C(funcao, nomeP, tk))
				return false;
			return true;
		} else if (tk == Constantes.TK_Struct) {
			if(!Struct(funcao, nomeP)){
				adicionaAviso("ERRO: Reconhecimento de struct falhou.");
				return false;
			}
			return true;
		} else if( tk == Constantes.TK_Typedef){
			if(!TypeDef(funcao, nomeP)){
				adicionaAviso("ERRO: Reconhecimento de typedef falhou.");
				return false;
			}
			return true;
		} else if (tk == Constantes.TK_Printf) {
			if (!escrita(nomeP, false))
				return false;
			return true;
		} else if (tk == Constantes.TK_If) {
			if (!se(funcao, nomeP, aninhado))
				return false;
			return true;
		} else if (tk == Constantes.TK_While) {
			if (!enquanto(funcao, nomeP, aninhado))
				return false;
			return true;
		} else if (tk == Constantes.TK_Do) {
			if (!dowhile(funcao, nomeP, aninhado))
				return false;
			return true;
		} else if (tk == Constantes.TK_For) {
			if (!para(funcao, nomeP, aninhado))
				return false;
			return true;
		} else if (tk == Constantes.TK_Break) {
			if (!interrompa(nomeP, aninhado))
				return false;
			return true;
		} else if (tk == Constantes.TK_Continue) {
			if (!continua(nomeP, aninhado))
				return false;
			return true;
		} else if (tk == Constantes.TK_Switch) {
			if(!com_switch(funcao, nomeP, aninhado))
				return false;
			return true;
		} else if (tk == Constantes.TK_Return) {
			if (!retorna(nomeP))
				return false;
			return true;
		} else if (tk == Constantes.TK_Abre_Chaves) { // bloco invoca comando novamente
			
			t = a.nextToken();
			tk = t.getId();
			nivel_escopo++;
			// bloco vazio nao eh aceito
			do {
				if (tk == Constantes.TK_Fecha_Chaves)
					return false;
				if (!comandoC(funcao, nomeP, aninhado))
					return false;
				tk = t.getId();
			} while (tk != Constantes.TK_Fecha_Chaves);

			t = a.nextToken();
			tk = t.getId();
			// decrementa o nivel de escopo neste bloco em sua desalocacao no
			// analisador
			nivel_escopo--;
			desaloca_lista_globais(nivel_escopo);
			return true;
		} else {
			if (!comando_expressao(nomeP))
				return false;

			tk = t.getId();
			if (tk != Constantes.TK_Ponto_e_virgula) {
				adicionaAviso("ERRO3: Esperava ponto_e_v\u00edrgula na linha "
						+ (t.getLinha()) + ". Encontrou palavra '"
						+ t.getLexeme() + "'");
				return false;
			}
			t = a.nextToken();
			tk = t.getId();
			return true;
		}

	}

	/**
	 * Parses statements up to TK_Fecha_Chaves and returns with t still on it, so the caller can check the
	 * closing brace.
	 */
	public boolean comandosC(OFuncao funcao, String nomeP) {		
		int tk = t.getId();
		
		while (tk != Constantes.TK_Fecha_Chaves) {
			tk = t.getId();
			
			StructType structType = null;
			if(tk == Constantes.TK_Ident){
				structType = buscaStructPorTipo(t.getLexeme(), funcao);
			}
			
			// verifica se eh declaração de variável
			if (tk == Constantes.TK_Int || tk == Constantes.TK_Float  || tk == Constantes.TK_Char || structType != null) {
				//chama a declaração com o respectivo tipo
				if (!dec_var_C(funcao, nomeP, tk))
					return false;
			} else if (tk == Constantes.TK_Struct) {
				if(!Struct(funcao, nomeP)){
					adicionaAviso("ERRO: Reconhecimento de struct falhou no M\u00e9todo comandosC.");
					return false;
				}
			} else if( tk == Constantes.TK_Typedef){
				if(!TypeDef(funcao, nomeP)){
					adicionaAviso("ERRO: Reconhecimento de typedef falhou no M\u00e9todo comandosC.");
					return false;
				}
			} else if (tk == Constantes.TK_Ponto_e_virgula) {
				t = a.nextToken();
				tk = t.getId();
			} else if (tk == Constantes.TK_Scanf) {
				if (!leitura(nomeP))
					return false;
			} else if (tk == Constantes.TK_Printf) {
				if (!escrita(nomeP, false))
					return false;
		    } else if (tk == Constantes.TK_Return) {
				if (!retorna(nomeP))
					return false;				
			} else if (tk == Constantes.TK_For) {
				if (!para(funcao, nomeP, false))
					return false;
			} else if (tk == Constantes.TK_Do) {
				if (!dowhile(funcao, nomeP, false))
					return false;
			} else if (tk == Constantes.TK_While) {
				if (!enquanto(funcao, nomeP, false))
					return false;
			} else if (tk == Constantes.TK_If) {
				if (!se(funcao, nomeP, false))
					return false;
			} else if (tk == Constantes.TK_Switch) {
				if(!com_switch(funcao, nomeP, false))
					return false;
			} else if (tk == Constantes.TK_Fecha_Chaves) { // fim do bloco
				
				return true;
			} else {
				if (!comando_expressao(nomeP))
					return false;

				tk = t.getId();
				if (tk != Constantes.TK_Ponto_e_virgula) {
					adicionaAviso("ERRO3: Esperava ponto_e_v\u00edrgula na linha "
							+ (t.getLinha()) + ". Encontrou palavra '"
							+ t.getLexeme() + "'");
					return false;
				}
				t = a.nextToken();
				tk = t.getId();
			}
		}
		return true;
	}

	public boolean corpoC(OFuncao funcao, String nomeP) {
		if (comandosC(funcao, nomeP)) {
			int tk = t.getId();			
			//se não houver fecha chaves entao deu erro
			if(tk != Constantes.TK_Fecha_Chaves){
				adicionaAviso("ERRO4: Faltou Fecha Chaves na linha "
						+ (t.getLinha()) + ". Encontrou palavra '"
						+ t.getLexeme() + "'");
				return false;
			}
			
			Intermediario nodo = Intermediario.CriaComandoRetornaFuncao(funcao, null, screen, this, t.getLinha());
			//coloca pelo menos uma linha ou o nodo inicial no final do fluxo
			cadLinha(nodo);

			t = a.nextToken();
			tk = t.getId();

			if(verifica_pendencias()) return true;
			else return false;
		} else {
			return false;
		}
	}

	void gera_codigo() {
		
		adicionaAviso("\n");
		adicionaAviso("Compilado com sucesso");
		adicionaAviso("Vai executar");
		//chama relatorio de execucao de compilacao 
		if(repositorioAvisos != null){
			repositorioAvisos.setCompOK();
		}	
		
		usoVar();		

		// aqui coloca ultima linha da array de execução para o fim do processo de
		// execução
		Intermediario nodoFim = Intermediario.CriaComandoFimAlgoritmo(0,
				screen, this);
		cadLinhaInic(nodoFim);

		// cria uma atribuicao ao identificador "main" com a chamada da funcao principal
		OFuncao nodoF = confFunc("main");
		NodoExp nodomain = NodoExp.CriaNodoChamadaFuncao("main", 67, this, nodoF, 0);
		
		PNodoExp PNodoMain = new PNodoExp();
		PNodoMain.nE = nodomain;
		Intermediario nodoI = Intermediario.CriaComandoAtribuicao(0,"main", null, null, PNodoMain, null, screen, this);
		
				
		cadLinhaInic(nodoI);
		
		//coloca lista de nodos iniciais dos globais na lista de intermediarios
		Intermediario nodoSeg;
		Intermediario nodoinic = ultLinha(lista_inic_glob); // pega ultima linha da lista iniciais
		while(nodoinic != null){
			nodoSeg = nodoinic.anterior;
			cadLinhaInic(nodoinic);
			nodoinic = nodoSeg;
		}
		
		// gera a sequencia de intermediarios a partir da primeira linha
		vetIntermediario = new Intermediario[totalLinhas + 1];
		// coloca array do fluxo no aplicacao
		Intermediario pt = primeiraLinha;
		int i = 0;
		linFluxo = 0;		
		while (pt != null) {
			vetIntermediario[i] = pt;			
			pt = pt.proximo;
			i++;
		}
		linFluxo = 0;
		
		if(screen != null){
			if(execTudo){
				if(screen.getLento().isSelected())
					screen.aplicaLinha(vetIntermediario[nodoF.getEntrada()].linhaCodigo, false);
			} else {
				screen.aplicaLinha(vetIntermediario[nodoF.getEntrada()].linhaCodigo, false);
			}
		}
	}
	



	/**
	 * Parses top-level declarations until TK_Fim_Arquivo. It fails on the first bad declaration and
	 * also fails if no "main" function was declared.
	 */
	boolean Analise_Sintatica() {
		primeiraLinha = null;
		int tk;
		boolean isMain;
	
		inicioPrincipal = totalLinhas;

		a.inicia();
		int p = a.getPosition();
		int linP = a.lin, ltP = a.lt;
		Token tant = null;

		t = a.nextToken(); 
		tk = t.getId();
		
		nivelAninhamentoStruct = 0;
		while (tk != Constantes.TK_Fim_Arquivo)
		{
			if (tk == Constantes.TK_Struct) // struct
			{
				if (!Struct(null, null))
				{
					adicionaAviso("ERRO: Reconhecimento de struct falhou no Método Analise_Sintatica.");
					return false;
				}
			}
			else
				if (tk == Constantes.TK_Typedef)
				{
					// Reconhecimento de typedef.
					if (!TypeDef(null, null))
					{
						adicionaAviso("ERRO: Reconhecimento de typedef falhou no Método Analise_Sintatica.");
						return false;
					}
				}
				else
				{
					boolean retornaPonteiro = false;
					// main is accepted without a return type and is given type TK_Int. Its name token
					// is saved in tant so that later steps can read the declaration again from the
					// name.
					isMain = t.getLexeme().compareTo("main") == 0;
					int tipo;
					if (isMain) {
						tipo = Constantes.TK_Int;
						p = a.getPosition();
						linP = a.lin;
						ltP = a.lt;
						tant = new Token(t.getId(), t.getLexeme(),
								t.getPosition(), t.getLinha());
					} else {
						if (tk == Constantes.TK_Void || tk == Constantes.TK_Int || tk == Constantes.TK_Char || tk == Constantes.TK_Float)
							tipo = tk;
						else if (tk == Constantes.TK_Ident)
						{
							TipoSimples tp = resolveTipoSimples(t.getLexeme());
	
							if (tp == null) {
								adicionaAviso("ERRO: Esperava tipo primitivo ou identificador de tipo complexo na linha "
										+ t.getLinha() + ". Encontrou a palavra '" + t.getLexeme() + "'.");
								return false;
							}
							tipo = tp.getTipo();
	
							if (tp.getPonteiro()) {
								retornaPonteiro = true;
							}
							
						}
						else {
							adicionaAviso("ERRO: Esperava especificação de tipo na linha "
									+ t.getLinha() + ". Encontrou a palavra '"
									+ t.getLexeme() + "'.");
							return false;
						}
						p = a.getPosition();
						linP = a.lin;
						ltP = a.lt;
						tant = new Token(t.getId(), t.getLexeme(),
								t.getPosition(), t.getLinha());
						t = a.nextToken();
						tk = t.getId();
	
	
					}
					
					if (tk == Constantes.TK_Mult) { // operador de indireção '*'
						retornaPonteiro = true;
						
						while(tk == Constantes.TK_Mult) {
							t = a.nextToken();
							tk = t.getId();
						}
					}
					
					if (tk != Constantes.TK_Ident) {
						adicionaAviso("ERRO: Esperava identificador como nome da função na linha "
								+ t.getLinha() + ". Encontrou a palavra '"
								+ t.getLexeme() + "'.");
						return false;
					}
	
					if (retornaPonteiro && isMain) {
						adicionaAviso("ERRO: função main não pode retornar um ponteiro. Retirar o operador de indireção '*' na linha "
								+ t.getLinha() + ".");
						return false;
					}
						
					t = a.nextToken();
					tk = t.getId();
					// TK_Abre_par after the name makes this a function declaration. Otherwise it
					// is a variable declaration. In both cases the parser goes back to p and tant,
					// so the declaration is read again from its first token.
					if (tk == Constantes.TK_Abre_par) {
						a.setPosition(p);
						a.lin = linP;
						a.lt = ltP;
	
						if (tant != null) {
							t = new Token(tant.getId(), tant.getLexeme(),
									tant.getPosition(), tant.getLinha());
						}
	
						if (!dec_funcao(null, null)) {
							return false;
						}
	
						p = a.getPosition();
						linP = a.lin;
						ltP = a.lt;
						tant = new Token(t.getId(), t.getLexeme(),
								t.getPosition(), t.getLinha());
					} else {
						a.setPosition(p);
						a.lin = linP;
						a.lt = ltP;
						if (tant != null) {
							t = new Token(tant.getId(), tant.getLexeme(),
									tant.getPosition(), tant.getLinha());
						}
	
						if (!dec_var_C(null, null, tant.getId())) {
							return false;
						}
					}
				}
				tk = t.getId();
		}

		if (confFunc("main") == null) {
			adicionaAviso("Erro: função main não encontrada");
			return false;
		}

		return true;
	}
	

	public boolean algoritmo(boolean PexecTudo) {

		if (!Analise_Sintatica())
			return false;

		if (a.erroL == false) {
			execTudo = PexecTudo;
			gera_codigo();
			
			executarX = true;
			cont_inst = 0;
			if(screen != null)
				return roda();
			return true;
		} else {
			adicionaAviso("\n");
			if (a.tErro.length() > 2) {
				adicionaAviso(a.tErro + " na linha "
						+ a.LinhaErro);
				a.tErro = "";
			} else {
				adicionaAviso("Caractere inválido na linha "
						+ a.LinhaErro);
			}
			if(screen != null)
				screen.mostraValidacao();
			return false;
		}
	}
	
	public boolean algoritmo_valida(boolean execTudo) {
		primeiroPonteiroVariaveis = null;
		primeiraFuncao = null; 
		
		primeiraLinha = null;
		listaglobal = null;
		lista_inic_glob = null;
		totalLinhas = 0;
		totalLinhasinic = 0;
		vetIntermediario = null;
		if (!Analise_Sintatica())
			return false;

		if (a.erroL == false) {
			gera_codigo();
				
			executarX = true;
			cont_inst = 0;
				
			return rune();
		} else {
			adicionaAviso("\n");
			if (a.tErro.length() > 2) {
				adicionaAviso(a.tErro + " na linha "
						+ a.LinhaErro);
				a.tErro = "";
			} else {
				adicionaAviso("Caractere inválido na linha "
						+ a.LinhaErro);
			}
			if(screen != null)
				screen.mostraValidacao();

			return false;
		}
	}
	
	public boolean roda() {
		th = new Thread(this);
		th.start();
	    return true;
	 }
	
	public void rodaSincrono() {
		executarX = true;
		cont_inst = 0;
		execTudo = true;
		linFluxo = 0;

		AutomaticTester testador = AutomaticTester
				.GetAutomaticTester();
		CasoTestes casoTestes = CasoTestes.GetCasoTestesAtual();
		if (casoTestes != null) {
			testador.GeraTextoSaida("Iniciando execução do caso de testes\n");
			testador.GeraTextoSaida(casoTestes.toString() + "\n");
		} else {
			return;
		}
		MsgErro.ativarDump();

		while (executarX) {
			if (execTudo) {
				boolean prox = false;
				try {
					prox = proximoComando();
				} catch (Throwable e1) {
					e1.printStackTrace();
					executouOK = false;
				}
				if ( prox && executarX) {
					continue;
				}

				if (!executouOK) {
					executarX = false;
					if (achouBP)
						continue;
				}
			} else {
				boolean prox = false;
				try {
					prox = proximoComando();
				} catch (Throwable e1) {
					e1.printStackTrace();
					executouOK = false;
				}
				if ( (prox && executarX) || achouBP) {
					continue;
				}
			}
			break; // fim durante execução do passo
		}
		executouOK = true;
		return;
	}

	
	public void run() {
		int ins = 0, tot = screen.getEntSai().getNEntradas();

		while (true) {
			if (executarX) {
				screen.getJBCompilaExecuta().setEnabled(false);
				screen.setExecutando(true);

				if (execTudo) { // sem parada
					screen.getJBPasso().setEnabled(false);
					screen.getJBContinua().setEnabled(false);
					if ( ! screen.getValidando() ) {
						if(screen.getLento().isSelected()) {
							try {
								Thread.sleep(600);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}
					
					boolean prox = false;
					try {
						prox = proximoComando();
					} catch (Throwable e1) {
						e1.printStackTrace();
						executouOK = false;
					}
					if ( prox && executarX) {
						continue;
					}

					if (!executouOK) {
						executarX = false;
						if (achouBP)
							continue;
					} else
						if ( ! screen.getValidando() )
							screen.mostraResultados();

				} else { // executou passo
					screen.getJBPasso().setEnabled(true);
					screen.getJBContinua().setEnabled(true);

					mo.espera();
					if (!executarX) break;
					boolean prox = false;
					try {
						prox = proximoComando();
					} catch (Throwable e1) {
						e1.printStackTrace();
						executouOK = false;
					}
					if ( (prox && executarX) || achouBP) {
						continue;
					}
				}
			}

			if ( ! screen.getValidando() )
				break; // sem parada

			if ( ++ins == tot)  {
				screen.mostraValidacao();
				break;						
			}
			if ( ins < tot && executouOK ) {
				linFluxo = inicioPrincipal;
				screen.getEntSai().entradaNova(ins);				
			} else {
				if ( ! achouBP )
					break;
			}
		}

		screen.setValidando(false);
		screen.getJBPasso().setEnabled(true);
		screen.getJBContinua().setEnabled(false);
		screen.getJBParar().setEnabled(false);
		screen.getJBCompilaExecuta().setEnabled(true);
		if (!achouBP)
			screen.setExecutando(false);

		executouOK = true;
	}
	
	public boolean rune(){
		int ins = 0, tot = screen.getEntSai().getNEntradas();

		while (true) {
			if (executarX) {
				screen.getJBCompilaExecuta().setEnabled(false);
				screen.setExecutando(true);

				if (execTudo) { // sem parada
					screen.getJBPasso().setEnabled(false);
					screen.getJBContinua().setEnabled(false);

					boolean prox = false;
					try {
						prox = proximoComando();
					} catch (Throwable e1) {
						e1.printStackTrace();
						executouOK = false;
					}
					if ( prox && executarX) {
						continue;
					}

					if (!executouOK) {
						executarX = false;
						if (achouBP)
							continue;
					} else
						if ( ! screen.getValidando() )
							screen.mostraResultados();

				} else { // executou passo
					screen.getJBPasso().setEnabled(true);
					screen.getJBContinua().setEnabled(true);

					mo.espera();
					if (!executarX) break;
					boolean prox = false;
					try {
						prox = proximoComando();
					} catch (Throwable e1) {
						e1.printStackTrace();
						executouOK = false;
					}
					if ( (prox && executarX) || achouBP) {
						continue;
					}
				}
			}

			if ( ! screen.getValidando() )
				break; // sem parada

			if ( ++ins == tot)  {
				screen.mostraValidacao();
				break;						
			}
			if ( ins < tot && executouOK ) {
				linFluxo = inicioPrincipal;
				screen.getEntSai().entradaNova(ins);				
			} else {
				if ( ! achouBP )
					break;
			}
		}

		screen.setValidando(false);
		screen.getJBPasso().setEnabled(true);
		screen.getJBContinua().setEnabled(false);
		screen.getJBParar().setEnabled(false);
		screen.getJBCompilaExecuta().setEnabled(true);
		if (!achouBP)
			screen.setExecutando(false);

		return executouOK;
	}

	 public boolean executaFuncao(int linF, MsgErro mErro) throws Throwable {
		 int fluxoAntigo = linFluxo;
		 linFluxo = linF;
		 if(screen != null) {
			 if(execTudo) {
				 if( screen.getLento().isSelected())
					 screen.aplicaLinha(vetIntermediario[linFluxo].linhaCodigo, false);					 
			 }
			 else
				 screen.aplicaLinha(vetIntermediario[linFluxo].linhaCodigo, false);
			 
             if((! screen.getValidando()) && screen.getLento().isSelected()) {
                 try {
                         Thread.sleep(600);
                 } catch (InterruptedException e) {
                         e.printStackTrace();
                 }
             }
         }
		 while(vetIntermediario[get_linFluxo()].tipoComando != Intermediario.RetornaFunc && executarX) {
			if(screen != null) {
				 if(execTudo ) {
					 boolean prox = proximoComando();
					 if( prox && executarX) {
						if( (! screen.getValidando()) && screen.getLento().isSelected()) {
							try {
								Thread.sleep(600);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
						continue;
					 }
				 } 
				 else  {
					screen.getJBPasso().setEnabled(true);
					screen.getJBContinua().setEnabled(true);
					  
					mo.espera();
					if (!executarX) break;
					
					boolean prox = proximoComando();
					
					 if( prox && executarX) {
						continue;
					 }
				 }
			 }
			 else {
				 boolean prox = proximoComando();
				 if( prox && executarX)
					continue;
			 }
			break; // fim durante execução
		 }
		 // Depois de um erro ou de Encerrar o comando em linFluxo não é o retorno: nada mais executa.
		 if (!executouOK || !executarX) {
			 executarX = false;
			 return false;
		 }
		 vetIntermediario[linFluxo].executa(mErro);		 

		 linFluxo = fluxoAntigo;
		 // Um breakpoint no último comando da função já foi atendido.
		 achouBP = false;
		 return true;
	 }

	
	public boolean proximoComando() throws Throwable {
		int lFonteN;
		int lFonteA;
		int linant;
		MsgErro erro;
		int lin =  vetIntermediario[linFluxo].linhaCodigo;

		achouBP = false;
		if (screen != null && screen.temBreakpoint(lin)) {
			achouBP = true;
			executarX = false;
			screen.getJBPasso().setEnabled(true);
			screen.getJBContinua().setEnabled(true);
			screen.aplicaLinha(lin, true);

			mo.espera();
			if (!executarX) return false; // Encerrar no breakpoint
		}

		erro = new MsgErro();

		if (linFluxo < totalLinhas) {

			lFonteA = vetIntermediario[linFluxo].linhaCodigo;
			linant = linFluxo;
			vetIntermediario[linFluxo].executa(erro);

			if (!erro.status) {
				if(screen == null)
					descarregarDumpErros();
				adicionaAviso("ERRO: " + erro.erro + " na linha "
						+ vetIntermediario[linant].linhaCodigo);
				executouOK = false;
				if (screen != null) {
					screen.setValidando(false);
					screen.mostraValidacao();
				}
				return false;
			}
			if (vetIntermediario[linant].tipoComando == Intermediario.FimAlgoritmo) {
				if (screen != null) {
					screen.getJBPasso().setEnabled(true);
					screen.getJBCompilaExecuta().setEnabled(true);
					if (screen.getPanelC().getTitleAt(4).contains("#"))
						screen.getJBSalv().setEnabled(true);
					screen.setExecutando(false);
				}
				return false;
			}
			if(vetIntermediario[linant].tipoComando != Intermediario.Chamada)
				linFluxo++;
			
			lFonteN = vetIntermediario[linFluxo].linhaCodigo;
			while (lFonteN == lFonteA &&
							vetIntermediario[linFluxo].tipoComando != Intermediario.RetornaFunc && 
							vetIntermediario[linFluxo].tipoComando != Intermediario.Retorna && executarX) {
				int chama = 0;

				if(vetIntermediario[linFluxo].tipoComando == Intermediario.Chamada) {
					// este comando ajusta linFluxo por conta própria; não avançar depois dele
					chama = 1;
				}
				vetIntermediario[linFluxo].executa(erro);
				if (!erro.status) {
					adicionaAviso("ERRO: " + erro.erro + " na linha "
							+ vetIntermediario[linFluxo].linhaCodigo);
					executouOK = false;
					return false;
				}

				if (vetIntermediario[linFluxo].tipoComando == Intermediario.FimAlgoritmo) {
					return false;
				}
				if(chama == 0)
					linFluxo++;
				lFonteN = vetIntermediario[linFluxo].linhaCodigo;
			}
			if (screen != null && executarX) {
				 if(execTudo) {
					 if( screen.getLento().isSelected())
						 screen.aplicaLinha(vetIntermediario[linFluxo].linhaCodigo, false);					 
				 }
				 else
					 screen.aplicaLinha(vetIntermediario[linFluxo].linhaCodigo, false);
			}
			return true;
		} else {
			if (screen != null) {
				screen.getJBPasso().setEnabled(true);
				screen.getJBCompilaExecuta().setEnabled(true);
				screen.getJBContinua().setEnabled(false);
				if (screen.getPanelC().getTitleAt(4).contains("#"))
					screen.getJBSalv().setEnabled(true);
				screen.setExecutando(false);
			}
			erro.erro = "Acabou";
			erro.status = false;
		}
		return false;
	}

	public void continua() {
		execTudo = true;
		executarX = true;
	}

	public void parar() {
		screen.setExecutando(false);
		screen.getJBPasso().setEnabled(true);
		screen.getJBCompilaExecuta().setEnabled(true);
		if (screen.getPanelC().getTitleAt(4).contains("#"))
			screen.getJBSalv().setEnabled(true);
		screen.getJBContinua().setEnabled(false);
		executarX = false;
	}

	boolean limpatela(String nomeP) {
		Intermediario nodo;
		t = a.nextToken();

		nodo = Intermediario.CriaComandoLimpaTela(screen,
				t.getLinha(), this);
		cadLinha(nodo);

		return true;
	}
	
	 public boolean tipo(OTipo tipo) {
			return false;
		}

	    public boolean dec_var(OFuncao funcao, String nomeP) { return false; }
	    public boolean lista_dec(OFuncao funcao, String nomeP)  { return false; }
	    public boolean declaracoes(OFuncao funcao, String nomeP)  { return false; }
	    public boolean tipoC(int tk, OTipo tipo)  { return false; }
	    public boolean dec_proc(OFuncao funcao)  { return false; }

}
