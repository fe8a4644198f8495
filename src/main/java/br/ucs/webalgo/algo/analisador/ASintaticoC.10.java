package br.ucs.webalgo.algo.analisador;

import br.ucs.webalgo.algo.gui.AlgoPanel;

/**
 * Parses C struct declarations, nested structs and struct instances. Every method reads from
 * this.t, which must already hold the current token, and leaves this.t on the first token it did
 * not use.
 */
public class ASintaticoC extends Constantes implements Runnable, IntfASintatico {

	public ALexicoC a;
	Token t;
	AlgoPanel screen;
	
	int nivel_escopo = 0;
	// Profundidade atual de structs aninhadas durante o reconhecimento
	private int nivelAninhamentoStruct;
	/**
	 * Holds the struct being built. A nested struct overwrites it, so the parent is pushed before
	 * the recursion and popped after it.
	 */
	private StructType structTypeAtual;
	
	private boolean Dec_Struct(OFuncao funcao, String nomeP, boolean isTypeDef, String nomeStruct)
	{
		if(nomeStruct == null){
			// An anonymous struct gets this fixed name, so the self-reference check below compares
			// member types against this name.
			nomeStruct = "StructAn\u00c3\u0192\u00c2\u00b4nima";
		}
		
		this.structTypeAtual = new StructType(nomeStruct, null);
		
		this.t = this.a.nextToken();
		int tk = this.t.getId();
		
		String metodoAtual = "Dec_Struct";
		String pontoLeitura = "StructAninhada";
		
		// Reconhece membros até o fecha chaves
		while(tk != 72){
			// The nested-definition branch reads up to and including its own terminator, so the
			// shared read at the end of the loop is skipped for it.
			boolean consomePtoVirgulaMembro = true;
			
			// Saved for every member. Only the nested-definition branch restores it; every other
			// branch discards it at once so saved points do not pile up.
			this.guardaPontoLeitura(metodoAtual, pontoLeitura);
			
			// Pode ser uma struct aninhada
			if(tk == 126){
				
				int posicaoStruct = this.a.getPosition();
				
				this.t = this.a.nextToken();
				tk = this.t.getId();
				
				if(tk != 25){
					this.adicionaAviso("Esperava identificação da struct aninhada em " + this.t.getLinha() + ". " +
							"Encontrou palavra '" + this.t.getLexeme() + "'.");
					return false;
				}
			
				String nomeStructAninhada = this.t.getLexeme();
				
				this.t = this.a.nextToken();
				tk = this.t.getId();
				
				// Membro de tipo struct
				if(tk != 71){
					
					this.descartaPontoLeitura(metodoAtual, pontoLeitura);
					
					boolean first = true;
					
					do{
						first = false;
						
						if (tk == 27) {
							this.t = this.a.nextToken();
							tk = this.t.getId();
						}
						
						boolean ponteiro = false;
						int contadorOperadorIndirecao = 0;
						if(tk == 29){
							ponteiro = true;
							while(tk == 29){
								this.t = this.a.nextToken();
								tk = this.t.getId();
								contadorOperadorIndirecao++;
							}
						}
						
						if(tk == 25){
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
							
							if(tk != 61 && tk != 27){
								this.adicionaAviso("Esperava ponto e vírgula no final da declaração do membro '" + nomeCampo + "' na " +
										"linha " + this.t.getLinha() + ". Encontrou a palavra '" + this.t.getLexeme() + "'.");
								return false;
							}
							
							// Each member gets a clone so that its pointer flags do not change the
							// registered struct type.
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
					}while(first || tk == 27);
				}
				// Struct aninhada
				else{
					// Both rewinds return to the 'struct' keyword, because Struct rejects any
					// other current token.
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
				if(tk == 19 || tk == 91 || tk == 20){
					int tipoId = tk;
					
					boolean ponteiro = false;
					int contadorOperadorIndirecao = 0;
					
					StructMember membro = null;
					
					this.t = this.a.nextToken();
					tk = this.t.getId();
					
					if (tk == 29){
						ponteiro = true;
						
						while(tk == 29){
							this.t = this.a.nextToken();
							tk = this.t.getId();
							contadorOperadorIndirecao++;
						}
					}
						
					if(tk == 25){
						membro = new StructMember(this.t.getLexeme(), tipoId);								
						membro.setPonteiro(ponteiro);
						membro.setContadorOperadorIndirecao(contadorOperadorIndirecao);
						
						this.t = this.a.nextToken();
						tk = this.t.getId();
						
						// Reconhece dimensão
						if(tk == 48){
							this.t = this.a.nextToken();
							tk = this.t.getId();
							
							if(tk != 24){
								this.adicionaAviso("ERRO: Esperava número inteiro como dimensão do vetor/matriz membro da struct após colchetes em " + 
										this.t.getLinha() + "." + " Encontrou a palavra '" + this.t.getLexeme() + "'.");
								return false;
							}
							
							// For "int m[3][4];" the first pair sets dimension 3, and the second
							// pair then sets 3 rows and 4 columns.
							int linhas = Integer.valueOf(this.t.getLexeme());
							membro.setDimensao(linhas);
							
							this.t = this.a.nextToken();
							tk = this.t.getId();
							
							if(tk != 50){
								this.adicionaAviso("ERRO: Esperava fecha colchete na definição da dimensão do vetor na linha " + this.t.getLinha() + "."
										+ "Encontrou a palavra '" + this.t.getLexeme() + "'.");
								return false;
							}
							
							this.t = this.a.nextToken();
							tk = this.t.getId();
							
							// Segundo par de colchetes: reconhece as colunas de uma matriz
							if(tk == 48){
								this.t = this.a.nextToken();
								tk = this.t.getId();
								
								if(tk != 24){
									this.adicionaAviso("ERRO: Esperava número inteiro como dimensão do vetor/matriz membro da struct após colchetes em " + 
											this.t.getLinha() + "." + " Encontrou a palavra '" + this.t.getLexeme() + "'.");
									return false;
								}
								
								int colunas = Integer.valueOf(this.t.getLexeme());
								membro.setDimensoes(linhas, colunas);
								
								// colchete final da matriz linhas e colunas
								this.t = this.a.nextToken();
								tk = this.t.getId();
								
								if(tk != 50){
									this.adicionaAviso("ERRO: Esperava fecha colchete na definição da dimensão da matriz na linha " + this.t.getLinha() + "."
											+ "Encontrou a palavra '" + this.t.getLexeme() + "'.");
									return false;
								}
								
								this.t = this.a.nextToken();
								tk = this.t.getId();
							}
						}
						
						if(tk != 61){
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
				else if(tk == 25)
				{
					String nomeTipo = this.t.getLexeme();
					
					// The typedef struct names are tried first. Only when none matches is the name
					// resolved as a simple user-defined type, and that type's pointer level is
					// copied to the member.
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
							
							if(tk == 25)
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
						
						if(tk == 25)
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
					
					if(tk != 61){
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
	
	/**
	 * Reads the names that follow the closing brace. Inside a nested struct the names become
	 * fields of the parent rather than types or variables.
	 */
	private boolean Dec_Instanc_Struct(OFuncao funcao, String nomeP, boolean isTypeDef)
	{
		int tk = this.t.getId();
		
		StructType stPai = null;
		
		if(tk == 25)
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
		
		while(tk == 25)
		{
			String strNomeInstanc = this.t.getLexeme();
			
			if(isTypeDef)
			{
				// A top-level typedef registers each name as a type, and a name already in use is
				// refused.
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
					String nomeVar = strNomeInstanc;
					// Variables declared under a name prefix are stored qualified. For nomeP "f"
					// and name "p" this gives "@f@p", and the duplicate check uses that qualified
					// form.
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
			
			if(tk == 27)
			{
				this.t = this.a.nextToken();
				tk = this.t.getId();
				
				// Evita instancias separadas por vírgula terminada por ponto-e-vírgula
				if(tk != 25){
					this.adicionaAviso("Esperava identificador após a vírgula na declaração das instâncias da struct na linha " +
							t.getLinha() + ". Encontrou a palavra '" + t.getLexeme() + "'.");
					return false;
				}
			}
			else if(tk == 61)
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
		
		// Reached only when no name follows the brace, as in "struct s {...};". The semicolon is
		// then required immediately.
		if(tk != 61)
		{
			this.adicionaAviso("Esperava ponto e vírgula ou identificador no final da declaração da struct na linha " + this.t.getLinha() + ".");
			return false;
		}
		
		return true;
	}
	
	/**
	 * Declares variables of a struct that is already declared. It returns false without a warning
	 * when the current token is neither a name nor a pointer marker, or when the struct has no
	 * name.
	 */
	private boolean Instanc_Struct(OFuncao funcao, String nomeP, String nomeStruct)
	{
		int tk = this.t.getId();
		
		if(tk != 25 && tk != 29)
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
		
		while(tk == 25 || tk == 29)
		{	
			if(tk == 29)
			{
				ponteiro = true;
				
				while(tk == 29)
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
				variavel.setTipo(126);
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
			
			// Pointer state is reset for each declarator, so in "struct s *p, q;" q is a full
			// instance.
			ponteiro = false;
			contOperadorIndirecao = 0;
			
			this.t = this.a.nextToken();
			tk = this.t.getId();
			
			if(tk == 27)
			{
				this.t = this.a.nextToken();
				tk = this.t.getId();
				
				if(tk != 25 && tk != 29)
				{
					this.adicionaAviso("Esperava identificador após a vírgula na declaração das instâncias da struct '" + nomeStruct + "'" + 
										" na linha " + this.t.getLinha() + ".");
					return false;
				}
			}else if(tk == 28){
				
				// An initializer is handled by trata_inic for the variable just declared.
				if(!this.trata_inic(nomeVar, funcao, nomeP, 126)){
					return false;
				}
				
				if(tk == 27){
					this.t = this.a.nextToken();
					tk = this.t.getId();
					
					if(tk != 25 && tk != 29){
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
		int tk = this.t.getId();
		
		// Obrigatoriamente deve começar com a palavra reservada struct
		if(tk != 126){
			return false;
		}
		
		this.t = this.a.nextToken();
		tk = this.t.getId();
		
		/*
		 * O tipo de retorno deve ser uma struct já declarada
		 */
		if(tk != 25){
			return false;
		}
		
		// This lookup, unlike the others in this file, does not pass the function.
		StructType stRetorno = this.buscaStructPorNome(this.t.getLexeme());
		if(stRetorno == null){
			return false;
		}
		
		this.t = this.a.nextToken();
		tk = this.t.getId();
		
		// Declaração do tipo inline
		if(tk == 71){
			return false;
		}
		
		// Se encontrou direto o abre parênteses, faltou o nome da função
		if(tk == 35){
			this.adicionaAviso("Faltou o nome da função após definição do tipo de " +
					"retorno na linha " + this.t.getLinha() + ".");
			return false;
		}
		
		if(tk != 25){
			return false;
		}
		
		this.t = this.a.nextToken();
		tk = this.t.getId();
		
		if(tk != 35){
			return false;
		}
		
		return true;
	}
	
	/**
	 * Entry point for a declaration that starts with 'struct'. When successful it consumes the
	 * final semicolon. A typedef skips the function check, because the typedef form never declares
	 * a function.
	 */
	private boolean Struct(OFuncao funcao, String nomeP, boolean isTypeDef){
		
		int tk = this.t.getId();
		
		// Deve começar com a palavra reservada struct
		if(tk != 126){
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
			
			this.guardaPontoLeitura(metodoAtual, pontoLeitura);
			
			if(this.funcaoRetornandoStruct(funcao, nomeP))
			{
				// The reading point is restored because dec_funcao must see the declaration again
				// from 'struct'.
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
		if(tk == 25){
			// Reconhecendo o possível nome struct existente
			nomeStruct = this.t.getLexeme();
			
			structJaExistente = this.buscaStructPorNome(nomeStruct, funcao);
			
			this.t = this.a.nextToken();
			tk = this.t.getId();
		}
		
		// Se começou com chave é para estar iniciando um novo struct
		if(tk == 71){
			
			// Any earlier struct of the same name, found through the function, makes a new body a
			// redefinition.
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
			// Declaring instances of an existing struct needs both its name and a following
			// variable or pointer.
			if((tk != 25 && tk != 29) || nomeStruct == null){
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
		
		// The token is read again because the callees advanced this.t.
		tk = this.t.getId();
		
		// deve ter no final o encontro de um ponto-e-vírgula
		if(tk != 61){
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
	
	/**
	 * Plain entry point. It also performs the function-return check.
	 */
	private boolean Struct(OFuncao funcao, String nomeP){
		
		return this.Struct(funcao, nomeP, false);
	}
	
}
