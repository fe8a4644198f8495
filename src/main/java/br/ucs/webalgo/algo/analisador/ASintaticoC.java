package br.ucs.webalgo.algo.analisador;

import br.ucs.webalgo.algo.gui.AlgoPanel;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Stack;

/**
 * Syntactic analyzer for the C language. It runs as a Runnable, and executouOK records whether
 * that thread finished without an exception. The accessors below expose its call-stack state
 * through IntfASintatico.
 */
public class ASintaticoC extends Constantes implements Runnable,IntfASintatico{

  public Monitor mo;
  public ALexicoC a; //Especializacao do ALexico para a linguagem C.
  Token t;
  AlgoPanel screen;
  private RepositorioAvisos repositorioAvisos;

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

  public boolean execTudo=true; // e, Idem ao anterior, mas corresponde ao comando Run em modo Debug.
  @Override
public boolean get_execTudo(){
    return execTudo;
  }
  @Override
public void set_execTudo(boolean valor){
    execTudo=valor;
  }
  private boolean achouBP=false; // Idem ao false do campo executarX, mas tambem testa se ha breakPoints na linha.

  Thread th;
  int pilha_retorno[];          // Pilha de indices de linha indicados nas variaveis relativas aos índices nodo_no de pilha_func
  OFuncao pilha_func[];
  /**
   * pilha_retorno, pilha_func and pilha_reais are parallel arrays that share the single index
   * topo. Entering or leaving a call must move topo exactly once, so all three top slots stay
   * consistent with each other.
   */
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
  int totalLinhas=0;
  int totalLinhasinic=0;
  OTipo primeiroPonteiroVariaveis=null;
  OFuncao primeiraFuncao=null;
  private HashMap<IdPosALexico,Stack<PosicaoALexico>> mapaPontosRetorno;

  /**
   * Saves the current lexer position and token under the key (method name, identifier). Each key
   * has its own stack, so nested or recursive calls restore their own saved position in LIFO
   * order. The map is created on first use.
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
   * Pops the most recent position saved under this key and puts the lexer back there. If nothing
   * was ever saved under the key, it adds a warning and returns false.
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
    posicao.RestauraPosicao(this.a,this);
    return true;
  }
  /**
   * Drops the most recent saved position for this key without moving the lexer. This is used once
   * the peeked tokens are going to be consumed. A key that was never saved is ignored.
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
  Intermediario vetIntermediario[];
  Intermediario primeiraLinha=null;
  Intermediario listaglobal=null;
  Intermediario lista_inic_glob = null ;  // Lista de instrucoes previas ao main.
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
   * FIFO queue of the '.', '->' and '[' steps recognized in one struct reference. After
   * referenciaNaoResolvida becomes true, later steps are resolved from its last entry.
   */
  private LinkedList<Operacao> operacoesStruct;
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
    // steps or index steps (48).
    if (tipoOperacao != 128 && tipoOperacao != 129) { // '.' e '->'
      return;
    }
    operacoesStruct.add(new Operacao(tipoOperacao, nomeCampoMembro, inSt));
  }
  /**
   * Enfileira uma nova operação de referência a vetores de estruturas compostas.
   * @param indiceVetor Expressão retorno do índice da referência ao vetor.
   */
  private void enfileirarOperacaoStruct(NodoExp indiceVetor) {
    Operacao op=new Operacao(48,indiceVetor);
    operacoesStruct.add(op);
  }
  /**
   * The struct type is attached here so that a following '.' can find its member through
   * getStructOrigem of this index step.
   */
  private void enfileirarOperacaoStruct(NodoExp indiceVetor,StructType inSt) {
    Operacao op=new Operacao(48,indiceVetor);
    op.setStructOrigem(inSt);
    operacoesStruct.add(op);
  }
  private void enfileirarOperacaoStruct(NodoExp indiceVetor, NodoExp indiceMatriz) {
    Operacao op=new Operacao(48,indiceVetor,indiceMatriz);
    operacoesStruct.add(op);
  }
  private void enfileirarOperacaoStruct(NodoExp indiceVetor,NodoExp indiceMatriz,StructType inSt) {
    Operacao op=new Operacao(48,indiceVetor,indiceMatriz);
    op.setStructOrigem(inSt);
    operacoesStruct.add(op);
  }
  /**
   * Transfere as operações em operacoesStruct, na ordem FIFO, para o nodo, ou seja, depois de chamada
   * o nodo conterá todas as operações na mesma ordem em que foram enfileiradas.
   * @param nodo Nodo que receberá as operações efetuadas.
   */
  private void transfereOperacoesStructNodo(NodoExp nodo) {
    // The queue is copied in order but not cleared, so calling this again would hand the same
    // operations to another node.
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
    // Only peeks at the last entry and does not remove it. Returns null on an empty queue, which
    // the callers report as an internal error.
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
    // Consumes one reference step ('.', '->' or '[') starting at the current token, then peeks one
    // token ahead. If the chain continues, it recurses with varResolvida. A plain '.' on a
    // resolved variable only moves varResolvida to the member. '->' and '[' switch to queued
    // resolution and leave varResolvida at the base variable.
    int tk=t.getId();
    String nomeCampoMembro="";
    StructType st;
    StructMember member=null;
    if (tk == 128) { // '.'
      t=a.nextToken();
      tk=t.getId();
    if (tk != 25) { // identificador
      adicionaAviso("Esperava identificador ap\u00f3s o ponto na linha " + t.getLinha() + ". "
              + "Encontrou a palavra '" + t.getLexeme() + "'.");
      return false;
    }
    nomeCampoMembro=t.getLexeme();
      // Once a '->' or '[' has been seen, the member is looked up from the last queued step, not
      // from var.
      if (referenciaNaoResolvida) {
        Operacao op=getUltimaOperacaoStruct();
        if (op==null) {
          adicionaAviso("Erro de programa\u00e7\u00e3o: Pilha de refer\u00c3\u0192\u00c2\u00aancias da struct n\u00e3o encontrada ao reconhecer o membro '" +
                  nomeCampoMembro + "'.");
          return false;
        } else {
          // After an index step the field belongs to the struct type the index was taken from.
          // After a member step, that member must itself be a struct, and the lookup descends into
          // it.
          if (op.tipoOP == 48) { // '['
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
          tipoResolvido = member.getTipo();
          enfileirarOperacaoStruct(128,nomeCampoMembro,st);
        }
      } else {
        /* Nome do campo membro será utilizado posteriormente como o parâmetro indicador do membro desejado da struct.*/
        if (!(var.IsStruct())) {
          adicionaAviso("A vari\u00e1vel " + var.nome + " n\u00e3o \u00e9 uma struct e portanto n\u00e3o pode " +
              "conter um membro chamado " + nomeCampoMembro +
              " na linha " + t.getLinha() + ".");
          return false;
        }
        OTipo membro = var.retornaCampo(nomeCampoMembro);
        if (membro == null) {
          adicionaAviso("Struct " + var.nome + " n\u00e3o possui o membro " +
                        nomeCampoMembro + " requisitado na linha " + t.getLinha() + ".");
          return false;
        }
        varResolvida=membro;
      }
    }
    else if (tk == 129) { // '->'
      t=a.nextToken();
      tk=t.getId();
      if (tk != 25) { // identificador
        adicionaAviso("Esperava identificador ap\u00f3s o operador '->' na linha " + t.getLinha() + ". "
              + "Encontrou a palavra '" + t.getLexeme() + "'.");
        return false;
      }
      nomeCampoMembro=t.getLexeme();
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
        // '->' is accepted only on a pointer whose type id is 126. From here on, resolution goes
        // through the queue.
        if (!(var.getPonteiro() && var.getTipo() == 126)) { // ponteiro para struct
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
        // nomeStruct is used only in the warning text. An unnamed type falls back to the struct's
        // own name.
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
        referenciaNaoResolvida = true;
        varResolvida=var;
      }
      tipoResolvido = member.getTipo();
      enfileirarOperacaoStruct(129,nomeCampoMembro,st);
    }
    else if (tk == 48) { // '['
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
        // In queued mode the indexed field is the one named by the last step, and it must be
        // declared as a vector.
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
        // The emptiness of nomeCampoMembro depends only on whether the '.' or '->' branch ran, not
        // on referenciaNaoResolvida. Any of the three branches can precede this one, because the
        // recursive call passes in referenciaNaoResolvida unchanged.
        if(!varResolvida.vetor)
        {
          adicionaAviso("ERRO: Campo membro '" + varResolvida.nome +
                        "' n\u00e3o \u00e9 vetor na linha " +
                        t.getLinha());
          return false;
        }
        tipoResolvido = varResolvida.tipo;
      }
      PNeLin=new PNodoExp();
      // Both index expressions must have return type 19. For example, v[i+1] is accepted when i
      // has that type, and it is rejected when i has any other type.
      if (!Exp_Soma_Sub(PNeLin,nomeP))
        return false;
      if(PNeLin.nE.getTipoRetorno()!=19){ // inteiro
        adicionaAviso("ERRO: Tipo da express\u00e3o de \u00edndice deve ser inteiro na linha "+t.getLinha()+".");
        return false;
      }
      tk=t.getId();
      if(tk!=50){ // ']'
        adicionaAviso("ERRO: Esperava fecha colchetes na linha "+t.getLinha()+".");
        return false;
      }
      else
        t=a.nextToken();
      tk=t.getId();
      // For a matrix a second '[' is mandatory. On a non-struct variable, inicioC != -1 is what
      // marks it as a matrix.
      if(referenciaNaoResolvida){
        if (tk != 48 && member.getMatriz()) {
          adicionaAviso("ERRO: Campo membro '" + nomeCampoMembro +
                        "' \u00e9 matriz. Esperava [ na linha " + t.getLinha() +
                        ".");
          return false;
        }
      }else if(tk!=48 && varResolvida.inicioC!=-1){
        adicionaAviso("ERRO: Campo membro '" + nomeCampoMembro +
                        "' \u00e9 matriz. Esperava [ na linha " + t.getLinha() +
                        ".");
          return false;
      }
      if(tk==48){
        t=a.nextToken();
        PNeCol=new PNodoExp();
        if (!Exp_Soma_Sub(PNeCol,nomeP))
          return false;
        if(PNeCol.nE.getTipoRetorno()!=19){
          adicionaAviso("ERRO: Tipo da express\u00e3o de \u00edndice deve ser inteiro na linha "+t.getLinha()+".");
          return false;
        }
        tk=t.getId();
        if(tk!=50){
          adicionaAviso("ERRO: Esperava fecha colchetes na linha "+t.getLinha()+". Encontrou a palavra '"+
                                t.getLexeme()+"'.");
          return false;
        }else
          t=a.nextToken();
        tk=t.getId();
      }
      // Indexing a vector of structs records the struct type, so that a following '.' can resolve
      // the member.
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
      referenciaNaoResolvida=true;
      varResolvida=var;
    }
    // The saved point is taken before the peek. If the chain ends here, restoring it keeps the
    // peeked token available to the caller.
    int oldTk=tk;
    String nomeMetodo="resolveMembroStruct";
    String identificador="verificaChamadaRecursiva";
    guardaPontoLeitura(nomeMetodo,identificador);
    //token anterior já em oldTk.
    t=a.nextToken();
    tk=t.getId();
    if(tk!=128 && tk!=129 && tk!=48){
      restauraPontoLeitura(nomeMetodo,identificador);
      return true;
    }
    // Two index steps in a row are rejected, because at most two dimensions are allowed.
    if(tk==48 && oldTk==48){
      adicionaAviso("Refer\u00c3\u0192\u00c2\u00aancia inv\u00e1lida a estrutura tridimensional na linha "+t.getLinha()+".");
      return false;
    }
    descartaPontoLeitura(nomeMetodo,identificador);
    return resolveMembroStruct(varResolvida,nomeP);
  }
  /**
   * Stack of struct types currently being defined. desempilhaStructType returns null only if
   * nothing was ever pushed.
   */
  private Stack<StructType> pilhaStructTypeAtual=null;
  private HashMap<String,StructType> listaStructTypes;
  private HashMap<String,TipoSimples> listaTiposSimples;
  public void empilhaStructType(StructType struct) {
    if (pilhaStructTypeAtual==null)
      pilhaStructTypeAtual=new Stack<StructType>();
    pilhaStructTypeAtual.push(struct);
  }
  public StructType desempilhaStructType(){
    if(pilhaStructTypeAtual==null)
      return null;
    return pilhaStructTypeAtual.pop();
  }
  /**
   * Tag names are stored with a "struct " prefix. For example, the tag ponto is stored as "struct
   * ponto", so it never collides with a typedef name ponto stored by
   * buscaStructPorTipo/adicionaStructPorTipo in the same map.
   */
  private StructType buscaStructPorNome(String nomeStruct){
    if(listaStructTypes==null)
      return null;
    return listaStructTypes.get("struct "+nomeStruct);
  }
  /**
   * The function scope is searched first, and the global map is only a fallback. A local struct
   * therefore shadows a global one with the same name.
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
   * With a function given, the struct is registered only in that function's scope and never
   * globally.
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
   * A type that belongs to a function is stored in that function. Global types are keyed by
   * getId(), and a repeated id replaces the earlier entry.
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

}
