package br.ucs.webalgo.algo.analisador;

import br.ucs.webalgo.algo.gui.AlgoPanel;
import java.util.LinkedList;

/**
 * Recursive descent parser that builds NodoExp trees. The current token t is shared by every
 * method, so the order of nextToken calls decides what each method sees.
 */
public class ASintaticoC extends Constantes implements Runnable, IntfASintatico
{
  public ALexicoC a;
  Token t;
  AlgoPanel screen;
  private OTipo varResolvida;
  private int tipoResolvido;
  private Boolean referenciaNaoResolvida;
  private LinkedList<Operacao> operacoesStruct;

  /**
   * Parses one factor into PNe.nE. On entry t must be the factor's first token, and on success t
   * is left on the first token after it. A false return means a message was already reported with
   * adicionaAviso, and PNe may hold a partly built tree.
   */
  boolean F(PNodoExp PNe, String nomeP)
  {
  int tk = t.getId();

  if (tk == 31) // '-' unario
  {
    // Unary minus is built as the binary operation 0 - operand, so -x evaluates as (0 - x) and
    // takes the operand's type.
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
    if ((PNe2.nE.tipoNodo == 5) && (PNe2.nE.nodoVar.vetor == true) && (PNe2.nE.filhoE == null)
                                           && !PNe2.nE.existemOperacoesStruct())
    {
      adicionaAviso("Falta o índice do elemento do vetor na expressão na linha "+numlin);
      return false; // Erro
    }
    PNe.nE.filhoD = PNe2.nE;       
    // Apenas operandos inteiros (19) ou reais (20)
    if (PNe2.nE.getTipoRetorno() != 19 && PNe2.nE.getTipoRetorno() != 20)
    {
      adicionaAviso("Operador de troca de sinal não pode ser aplicado a operandos alfanuméricos na linha "+numlin);
      return false;
    }
    PNe.nE.setTipoRetorno(PNe2.nE.getTipoRetorno());
  }
  else if (tk == 29) // '*' de indirecao
  {
  
    Operacao op = new Operacao(122);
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
      if (nodoOperando.tipoNodo == 1 && nodoOperando.operacaoTipo == 122)
      {
        // Folds chained indirections onto the variable node. For **p the inner call returns a 122
        // node over p; the count starts at 1 for this '*' and adds 1 per 122 node, so p gets 2.
        // The operator nodes are dropped and the variable node itself is returned.
        int countOpInd = 1;
        NodoExp nodoOpAux = nodoOperando;
        while (nodoOpAux.tipoNodo == 1 && nodoOpAux.operacaoTipo == 122)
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

  else if (tk == 97) // '&' de endereco
  {
    Operacao op = new Operacao(121);
    PNe.nE = NodoExp.CriaNodoOperador(op,this);
    // The address-of node reports operator code 121 as its own return type.
    PNe.nE.setTipoRetorno(121);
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

  
  else if (tk == 25) // identificador
  {
    // Testar se nao ha uma chamada de funcao
    String nomefunc = t.getLexeme();
    a.novocomando=false;
    // Reads one token ahead to tell a call "f(" from a variable use. When it is a variable, t
    // becomes this token, so no token is lost.
    Token proximo = a.nextToken();
    a.novocomando=false;
    tk = proximo.getId();
    if (tk == 35)
    {
      // Trata chamada de funcao
      return chama_func(nomefunc, PNe, nomeP);
    }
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
      // The list is shared by the parser, so it is emptied before each identifier to keep member
      // accesses from an earlier identifier out of this node.
      operacoesStruct.clear();

      // Operadores de acesso a membro de struct
      if (tk == 128 || tk == 129)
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
      // Anything but a postfix '++' or '--' ends the factor here. The code below runs only for
      // postfix operators.
      if ((tk != 99) && (tk != 98))
      {
        // Acesso a membro de struct apos os indices da dimensao
        if ((tk == 128) || (tk == 129))
        {
          if (LNe.filhoD == null)
          {
            // The index expressions are queued before the member access, so a[i].x or m[i][j].x
            // keeps the element choice ahead of the member.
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
        Nop1 = NodoExp.CriaNodoVariavel(varResolvida,this); // Cria o nodo de uso da variavel original
        LNe.transfereOperacoesStructNodo(Nop1);
      }
      else
      {
        Nop1 = NodoExp.CriaNodoVariavel(vr,this); // Cria o nodo de uso da variavel original
      }
      Nop1.linhaCodigoExp = t.getLinha();
      
      if (PNeCol != null) //Testa se variavel e matricial (tem indice de coluna)
        Nop1.filhoE = PNeCol.nE;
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
      // Consumes the postfix '++' or '--' token so the caller sees the token after it.
      t = a.nextToken();
      tk  = t.getId();
      return true;
    }
    adicionaAviso("ERRO: variável "+t.getLexeme()+ " não declarada na linha "+t.getLinha());
    return false; // Erro
  }

else if (tk == 35) // abre parenteses
  {
      boolean tipoCastIdentificado = false;
      PNodoExp pNodoCast = new PNodoExp();
      if (Cast(pNodoCast, nomeP))
      {
        tipoCastIdentificado = true;
      }
      // Verificar posteriormente a presenca do fecha parenteses
      t = a.nextToken(); // Pega o proximo token da expr.
      tk = t.getId();
      if (!Exp_Atrib(PNe, nomeP))
        return false;
      if (tipoCastIdentificado == false)
      {
        // A malloc call in parentheses with no cast is rejected. Its memory must be converted
        // through a cast.
        if (PNe.nE.tipoNodo == 7 && PNe.nE.nome_func.equals("malloc"))
        {
          adicionaAviso("Trecho de mem\u00f3ria retornado pela fun\u00e7\u00e3o 'malloc' deve ser convertido atrav\u00e9s de uma opera\u00e7\u00e3o de casting em um ponteiro simples que represente o tipo do ponteiro que vai receber a sua refer\u00c3\u0192\u00c2\u00aancia.");
          return false;
        }
        tk = t.getId();
        if (tk == 36)
        {
          t = a.nextToken(); // Pega o proximo token da expr.
          tk = t.getId();
          //Trata '++' e '--' pos-fixados aplicados a expressao entre parenteses.
          if (tk == 98 || tk == 99)
          {
            //Trata nodos de indirecao quando ha o caso (*p)++.
            if (PNe.nE.tipoNodo == 1 && PNe.nE.operacaoTipo == 122)
            {
              // Handles (*p)++ by stripping the 122 nodes, counting them (1 for *p, 2 for **p),
              // storing the count on the variable node and wrapping that node in the postfix
              // operator.
              NodoExp nodoAtual = PNe.nE;
              int countOperadoresIndirecao = 0; 
              while (nodoAtual.tipoNodo == 1 && nodoAtual.operacaoTipo == 122)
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
          if (pNodoCast.nE != null) //Representa o nodo da variavel manipulada pela expressao
          {
            // The cast node wraps the parsed expression as its left child and becomes the result.
            pNodoCast.nE.setE(PNe.nE);
            PNe.nE = pNodoCast.nE;
          }
        }
      }
  }
  else if (tk == 53) // constante real
  {
    NodoExp LNe = NodoExp.CriaNodoConstanteFloat(Float.valueOf(t.getLexeme()));
    PNe.nE = LNe;
    t = a.nextToken(); // Pega o proximo token da expr.
    tk = t.getId();
  }
  
else if (tk == 24) // constante inteira
  {
    String numero = t.getLexeme();
    int valor;
    // A leading 0 followed by more characters means octal, "017" gives 15. The prefix "0h" means
    // hexadecimal, "0h1F" gives 31. A lone "0" is read as decimal.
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
else if (tk == 100) // constante caractere
  {
    String numero = t.getLexeme();
    long valor = 0;
 
    // The lexeme includes the quotes, so index 1 is the character, 'A' gives 65. Only the escapes
    // \0, \n, \t and \b are mapped, to 0, 10, 9 and 8. Any other escape leaves 0.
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
  else if (tk == 131) // NULL
  {
    NodoExp LNe = NodoExp.CriaNodoConstanteNula();
    PNe.nE = LNe;
    t = a.nextToken(); // Pega o proximo token da expr.
    tk = t.getId();
  }
  else if (tk == 23) // constante string
  {
    String staux = t.getLexeme();
    staux = trata_caracteres_especiais(staux);    
    // String constants become an unnamed int (19) array of character codes followed by a 0 at
    // index length, so "ab" is stored as 97, 98, 0.
    OTipo vstr = new OTipo(screen, true, false, false);
    vstr.setTipo(19);
    vstr.setInicioFim(0, staux.length());
    int i;
    MsgErro erro = null;
    for(i=0;i<staux.length();i++)
    {
      char c = staux.charAt(i);
      vstr.ultConteudo.setConteudoI((long)c,i,erro);
    }
    vstr.ultConteudo.setConteudoI((long)0,i,erro);
    NodoExp LNe = NodoExp.CriaNodoVariavel(vstr,this);
    PNe.nE = LNe;
    t = a.nextToken(); // Pega o proximo token da expr.
    tk = t.getId();
  }
  else if ((tk == 98) || (tk == 99)) // '++' ou '--' pre-fixados
  {
    Operacao op;
    if (tk == 98)
    {
      // Prefix '++' and '--' reuse the binary '+' (30) and '-' (31). ++x is built as the
      // assignment x = x + 1 through ExpAtrib on a fresh variable node that shares the same index
      // expressions.
      op = new Operacao(30);
    }
    else
    {
      op = new Operacao(31);
    }
    t = a.nextToken(); // Pega o proximo token da expr.
    tk = t.getId();
    // Prefix increment accepts only an identifier, optionally indexed, and not an expression.
    if (tk != 25)
    {
      adicionaAviso("ERRO: Operador de pré incremento só pode ser aplicado a variáveis na linha "+t.getLinha()+". Encontrou a palavra '"+ t.getLexeme() + "'.");
      return false; // Erro
    }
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
    PNe2.nE = NodoExp.CriaNodoVariavel(vr,this);

    PNe2.nE.filhoE = PNeLin.nE;
    PNe2.nE.filhoD = PNeCol.nE;
    PNe2.nE.ExpAtrib = PNe.nE;
    PNe2.nE.nodoVar = vr;
    PNe2.nE.setTipoRetorno(vr.tipo);

    // Apenas operandos inteiros (19), reais (20) ou longos (91)
    if (PNe2.nE.getTipoRetorno() != 19 && PNe2.nE.getTipoRetorno() != 20 && PNe2.nE.getTipoRetorno() != 91)
    {
      adicionaAviso("Operador de troca de sinal só pode ser aplicado a operandos numéricos na linha "+numlin);
      return false; // Erro
    }
    PNe.nE = PNe2.nE;
  }
  else
  {
     adicionaAviso("ERRO: Esperava identificador, constante, abre parenteses ou operador unário "+
                     "na linha "+t.getLinha()+". Encontrou a palavra '"+ t.getLexeme() + "'.");
    
    return false; // Erro
  }
  return true;
  }

  /**
   * Right-recursive loop over '*', '/' and '%'. Each new operator takes the tree built so far as
   * its left child, so a*b/c becomes ((a*b)/c), which is left associative. When neither operand is
   * int, long or real, the operator node keeps its default return type.
   */
  boolean Exp_Prod_Div2(PNodoExp PNe, String nomeP)
  {
  NodoExp LNe;
  int tk = t.getId();
  int linop = t.getLinha();

  if (tk == 29 || tk == 32 || tk == 34)
  {
    Operacao op = new Operacao(tk);
    LNe = NodoExp.CriaNodoOperador(op,this);
      LNe.setE(PNe.nE);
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

    if (op.tipoOP == 29 || op.tipoOP == 32)
    {
      if ((((dir == 19) || (dir == 91)) && ((esq == 19) || (esq == 91))))
      {
        LNe.setTipoRetorno(19);
        // Operandos inteiros: operacao inteira
        if (op.tipoOP == 32)
        {
          // Int or long on both sides makes '/' an integer division, so 7/2 gives 3. If either
          // side is real (20) the operator stays 32 and the result is real.
          LNe.operacaoTipo = 33;
        }
      }
      else if ((dir == 20) || (esq == 20))
      {
        LNe.setTipoRetorno(20);
      }
    }
    else if (op.tipoOP == 34)
    {
      if ((((dir == 19) || (dir == 91)) && ((esq == 19) || (esq == 91))))
      {
        LNe.setTipoRetorno(19);
      }
      else
      {
        adicionaAviso("ERRO: Operador de resto de divisão inteira exige operandos inteiros na linha "+linop);
        return false;
      }
    }
  }
  else return true;

  if (!Exp_Prod_Div2(PNe, nomeP))
    return false;

  // After the recursion PNe.nE is the outermost operator, so a '/' whose children are both int
  // (19) is checked again and switched to integer division (33). A long (91) child does not pass
  // this check.
  if ((PNe.nE.filhoD.getTipoRetorno() == 19) && (PNe.nE.filhoE.getTipoRetorno() == 19)
      && (PNe.nE.operacaoTipo == 32))
  {
    PNe.nE.operacaoTipo = 33;
  }
  return true;
  }

  boolean Exp_Prod_Div(PNodoExp PNe, String nomeP)
  {
    if (!Exp_Not(PNe, nomeP))
    return false;
    // Exp_Not binds tighter than '*' '/' '%', which bind tighter than '+' '-' in Exp_Soma_Sub.
    return Exp_Prod_Div2(PNe, nomeP);
  }

  /**
   * Same left-associative loop for '+' and '-', so a-b-c becomes ((a-b)-c). Only tokens 30 and 31
   * enter this branch.
   */
  boolean Exp_Soma_Sub2(PNodoExp PNe, String nomeP)
  {
  NodoExp LNe;
  int tk = t.getId();
  int linop = t.getLinha();

  if (tk == 30 || tk == 31)
  {
    Operacao op = new Operacao(tk);
    LNe = NodoExp.CriaNodoOperador(op,this);
      LNe.setE(PNe.nE);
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
    if (op.tipoOP == 30 || op.tipoOP == 31)
    {
      if ((((dir == 19) || (dir == 91)) && ((esq == 19) || (esq == 91))))
      {
        LNe.setTipoRetorno(19);
      }
      else if ((dir == 20) || (esq == 20))
      {
        LNe.setTipoRetorno(20);
      }
    }
    else if (op.tipoOP == 32)
    {
      LNe.setTipoRetorno(20);
    }
    else if (op.tipoOP == 34)
    {
      if ((((dir == 19) || (dir == 91)) && ((esq == 19) || (esq == 91))))
      {
        LNe.setTipoRetorno(19);
      }
      else
      {
        adicionaAviso("ERRO: Operador de resto de divisão exige operandos inteiros na linha "+t.getLinha());
        return false;
      }
    }
  }
  else return true;

  return Exp_Soma_Sub2(PNe, nomeP);
  }

  boolean Exp_Soma_Sub(PNodoExp PNe, String nomeP)
  {
    if (!Exp_Prod_Div(PNe, nomeP))
    return false;
    return Exp_Soma_Sub2(PNe, nomeP);
  }

}
