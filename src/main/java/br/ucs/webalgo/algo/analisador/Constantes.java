/*
 * Integer codes for the tokens of a Portuguese pseudo-language and of C, plus codes for cast,
 * address, indirection and memory return, and two language ids. toStringConstante gives text names
 * for a few type and boolean codes. The token values are not contiguous. No constant here has the
 * value 21, 68, 69 or 123 to 125, and codes 128 to 131 follow the codes in the 120s.
 */
package br.ucs.webalgo.algo.analisador;

public class Constantes {
	/**
	 * constantes usadas na indentificacao dos tokens.
	 */

	public static final int TK_Algoritmo = 1;
	public static final int TK_Var = 2;
	public static final int TK_Inicio = 3;
	public static final int TK_Fim_Alg = 4;
	public static final int TK_Para = 5;
	public static final int TK_De = 6;
	public static final int TK_Ate = 7;
	public static final int TK_Faca = 8;
	public static final int TK_Fimpara = 9;
	public static final int TK_Repita = 10;
	public static final int TK_Enquanto = 11;
	public static final int TK_FimEnquanto = 12;	
	public static final int TK_Se = 13;
	public static final int TK_Entao = 14;
	public static final int TK_Senao = 15;
	public static final int TK_Fimse = 16;
	public static final int TK_Escreva = 17;
	public static final int TK_Leia = 18;
	public static final int TK_Inteiro = 19;
	public static final int TK_Real = 20;
	public static final int TK_Coment = 22;
	public static final int TK_String = 23;
	public static final int TK_Const_int = 24;
	public static final int TK_Ident = 25;
	public static final int TK_Dois_pontos = 26;
	public static final int TK_Virgula = 27;
	public static final int TK_Atrib = 28;
	public static final int TK_Mult = 29;
	public static final int TK_Mais = 30;
	public static final int TK_Menos = 31;
	public static final int TK_Divide = 32;
	public static final int TK_DivInt = 33;
	public static final int TK_Resto = 34;
	public static final int TK_Abre_par = 35;
	public static final int TK_Fecha_par = 36;
	public static final int TK_Menor = 37;
	public static final int TK_Maior = 38;
	public static final int TK_E = 39;
	public static final int TK_OU = 40;
	public static final int TK_Igual = 41;
	public static final int TK_MenorIgual = 42;
	public static final int TK_MaiorIgual = 43;
	public static final int TK_Diferente = 44;
	public static final int TK_Nova_linha = 45;
	public static final int TK_Literal = 46;
	public static final int TK_Vetor = 47;
	public static final int TK_AbreColchete = 48;
	public static final int TK_pontoponto = 49;
	public static final int TK_FechaColchete = 50;
	public static final int TK_Logico = 51;
	public static final int TK_Potenciacao = 52;
	public static final int TK_Const_real = 53;
	public static final int TK_EscrevaL = 54;
	public static final int TK_Falso = 55;
	public static final int TK_Verdadeiro = 56;
	public static final int TK_Funcao = 57;
	public static final int TK_Fimfuncao = 58;
	public static final int TK_Procedimento = 59;
	public static final int TK_Fimprocedimento = 60;
	/**
	 * These two use the "Tk_" prefix and values above the main sequence, so they do not clash with
	 * the codes that follow.
	 */
	public static final int Tk_Ponto = 128;
	public static final int Tk_Flecha = 129;

	public static final int TK_Ponto_e_virgula = 61;
	public static final int TK_Retorne = 62;
	public static final int TK_NAO = 63;
	public static final int TK_Passo = 64;


	/**
	 * Source-language markers. They are not the same as LINGUAGEM_PORTUGUES_ESTRUTURADO and
	 * LINGUAGEM_C below, which are the values AutomaticTester compares.
	 */
	public static final int Portugues = 65;
	public static final int C = 66;

	public static final int TK_Void = 67;
	/**
	 * Because these two share values with TK_Inteiro and TK_Real, a switch cannot list both names
	 * of a pair as case labels, since Java rejects duplicate case labels.
	 */
	public static final int TK_Int = 19; //mesmo valor de TK_Inteiro
	public static final int TK_Float = 20; //mesmo valor de TK_Real

	public static final int TK_Main = 70;
	public static final int TK_Abre_Chaves = 71;
	public static final int TK_Fecha_Chaves = 72;
	/**
	 * The Struct and Typedef codes sit beside Tk_Ponto and Tk_Flecha, in the 126 to 131 range.
	 */
	public static final int TK_Struct = 126;
	public static final int TK_Typedef = 127;

	public static final int TK_Null = 131;

	/**
	 * Escolha through Limpatela are Portuguese keywords. From TK_If on, the codes are C keywords
	 * and operators.
	 */
	public static final int TK_Escolha = 73;
	public static final int TK_Fimescolha = 74;
	public static final int TK_Caso = 75;
	public static final int TK_Outrocaso = 76;
	public static final int TK_Interrompa = 77;
	public static final int TK_Limpatela = 78;
	public static final int TK_If = 79;
	public static final int TK_For = 80;
	public static final int TK_While = 81;
	public static final int TK_Do = 82;
	public static final int TK_Else = 83;
	public static final int TK_DoisIguais = 84;
	public static final int TK_Scanf = 85;
	public static final int TK_Printf = 86;
	public static final int TK_Break = 87;
	/**
	 * End-of-input token shared by both languages.
	 */
	public static final int TK_Fim_Arquivo = 88;
	public static final int TK_Pi = 89;
	public static final int TK_Return = 90;
	public static final int TK_Char = 91;
	public static final int TK_Not = 92;
	public static final int TK_ShortMenos = 93;//-=
	public static final int TK_ShortMais = 94;//+=
	public static final int TK_ShortMult = 95;//*=
	public static final int TK_ShortDiv = 96;///=
	public static final int TK_Ampersand = 97;//&
	public static final int TK_DuploMais = 98;//++
	public static final int TK_DuploMenos = 99;//--
	public static final int TK_Const_Char = 100;
	public static final int TK_Interroga = 101;
	public static final int TK_Continue = 102;	
	public static final int TK_Switch = 103;	
	public static final int TK_Case = 104;	
	public static final int TK_Default = 105;	
	public static final int TK_E_Bitwise = 106;	//&	
	public static final int TK_Or_Bitwise = 107;	//|
	public static final int TK_Xor = 108;	// ^
	public static final int TK_Complemento = 109;	// ~
	public static final int TK_ShortResto = 110;	// %=
	
	public static final int TK_ShortShiftLeft    = 111; //<<=
	public static final int TK_ShortShiftRight   = 112; //>>=
	public static final int TK_ShortAndBitwise   = 113; //&=
	public static final int TK_ShortOrBitwise    = 114; //|=
	public static final int TK_ShortXor          = 115; //^=

	/**
	 * The unsigned and long modifiers, followed by the plain shift operators that match the
	 * compound forms above.
	 */
	public static final int TK_Unsigned = 116;	
	public static final int TK_Long = 117;	
	public static final int TK_ShiftLeft = 118;	// <<
	public static final int TK_ShiftRight = 119;	// >>
	
	
	// Tipos para endereco e apontadores
	public static final int Tp_Op_Cast              = 120; //Operador de conversao entre variaveis
																	// Exemplo: (int) 2.4 gerara o resultado 2
	public static final int Tp_Op_Endereco  = 121; //Referencia ao endereço de uma variavel C, antecede o identificador da variavel  
	public static final int Tp_Op_Indirecao = 122; //Operadorda indirecao do C, antecede o identificador da variavel
	
	/**
	 * This code sits apart, after the 120s, with Tk_Ponto and Tk_Flecha.
	 */
	public static final int Tp_Ret_Memoria	= 130; // Retorno de memoria


	/**
	 * @param idConstante
	 * @return A descricao do tipo de variavel correspondente ao identificador
	 */
	public static final String toStringConstante(int idConstante)
	{
		// Since TK_Int and TK_Float share the labels of TK_Inteiro and TK_Real, C's int and float
		// map to "Inteiro" and "Real".
		switch (idConstante)
		{
		case Constantes.TK_Inteiro:
			return("Inteiro");
		case Constantes.TK_Real:
			return("Real");
		case Constantes.TK_Char:
			return("Char");
		case Constantes.TK_Falso:
			return("Falso");
		case Constantes.TK_Verdadeiro:
			return("Verdadeiro");
		case Constantes.TK_Struct:
			return("Struct");

		}

		// Any code not listed above, including any operator token, gives "Indefinido".
		return("Indefinido");

	}

	/**
	 * Values of AutomaticTester.linguagem, which choose between the Portuguese and C analysers.
	 */
	public static final int LINGUAGEM_PORTUGUES_ESTRUTURADO = 1;
	public static final int LINGUAGEM_C = 2;


}
