/*
 * Turns a JSON-like ranking response into a plain-text report. converte hands the text to leToken,
 * a character-driven state machine, and to a recursive-descent parser (s, l, rl, e, z, x, rx) that
 * walks the outer object's list of single-key entries. Each parser method starts with the current
 * token already in the token field and leaves there the token after what it consumed. An entry
 * holds either a count and a list of names, printed under a rank number, or, under key "U", one
 * name and a count, printed as a closing line. Where e meets an unexpected token it prints a
 * message to standard output and drops that entry's text instead of throwing.
 */
package br.ucs.webalgo.util;

public class ParseTop5 {
    /**
     * Token codes returned by leToken and compared by equality in the parser methods.
     */
    public static final int TK_int = 1;
    public static final int TK_string = 2;
    public static final int TK_dois_pontos = 3;
    public static final int TK_virgula = 4;
    public static final int TK_Abre_Colch = 5;
    public static final int TK_Fecha_Colch = 6;
    public static final int TK_Abre_Chaves = 7;
    public static final int TK_Fecha_Chaves = 8;
    public static final int TK_Fim_Arquivo = 9;
    /**
     * Lookahead token: set by each leToken call and read by whichever parser method runs next.
     */
    private int token;
    /**
     * Index in entrada of the next character leChar will return.
     */
    private int pos = 0;
    /**
     * Next rank number to print; it rises once per entry whose key is not "U", so entries are
     * numbered 1, 2, 3 in order whatever their keys say.
     */
    private int posicao = 1;
    private String entrada;
    /**
     * Text of the last token: the single character for punctuation, the digits of a number, or a
     * string's contents without its quotes.
     */
    private String lex;
    /**
     * Lexer state kept between calls: 0 between tokens, 2 inside a number, 3 inside a quoted
     * string.
     */
    private int estado = 0;
    /**
     * One-character lookahead, already read from entrada but not yet used. Its starting value
     * matches no branch of state 0, so the first leToken call simply reads entrada's first
     * character.
     */
    private char c = 0;

    /**
     * When pos equals entrada's length, charAt throws StringIndexOutOfBoundsException; nothing
     * here catches it, so input that ends before the parser is satisfied ends converte with that
     * exception.
     */
    private char leChar() {
            return entrada.charAt(pos++);
    }

    /**
     * Returns the next token code and fills lex. The loop runs the state held in estado, reading
     * one character per step, until a branch returns; every return leaves c on the first character
     * that is not part of the returned token.
     */
    private int leToken() {
            while (true) {
                    switch (estado) {
                    // Single-character tokens return at once after reading ahead. A quote or a
                    // digit switches state, and anything else, such as spaces, newlines, letters
                    // or a minus sign, is skipped.
                    case 0:
                            if (c == ',') {
                                    lex = Character.toString(c);
                                    c = leChar();
                                    return TK_virgula;
                            } else if (c == '{') {
                                    lex = Character.toString(c);
                                    c = leChar();
                                    return TK_Abre_Chaves;
                            } else if (c == ':') {
                                    lex = Character.toString(c);
                                    c = leChar();
                                    return TK_dois_pontos;
                            } else if (c == '}') {
                                    lex = Character.toString(c);
                                    c = leChar();
                                    return TK_Fecha_Chaves;
                            } else if (c == '[') {
                                    lex = Character.toString(c);
                                    c = leChar();
                                    return TK_Abre_Colch;
                            } else if (c == ']') {
                                    lex = Character.toString(c);
                                    c = leChar();
                                    return TK_Fecha_Colch;
                            } else if (c == '"') {
                                    // The opening quote is dropped; state 3 collects the contents.
                                    lex = "";
                                    c = leChar();
                                    estado = 3;
                            } else if (c >= '0' && c <= '9') {
                                    // The first digit starts lex; state 2 appends the rest.
                                    lex = Character.toString(c);
                                    c = leChar();
                                    estado = 2;
                            } else if (c == -1) {
                                    return TK_Fim_Arquivo;
                            } else
                                    c = leChar();
                            break;

                    // Appends digits until a non-digit appears, so "26," yields TK_int with lex
                    // "26".
                    case 2:
                            if (c >= '0' && c <= '9') {
                                    lex += c;
                                    c = leChar();
                            } else {
                                    // The ending character is not consumed: it stays in c, and
                                    // state 0 handles it on the next call.
                                    estado = 0;
                                    return TK_int;
                            }
                            break;

                    // Collects every character up to the next quote verbatim, with no escape
                    // handling, so a colon or comma inside a quoted name stays part of the string.
                    case 3:
                            if (c != '"') {
                                    lex += c;
                                    c = leChar();
                            } else {
                                    // Unlike numbers, the closing quote is consumed before
                                    // returning.
                                    c = leChar();
                                    estado = 0;
                                    return TK_string;
                            }
                            break;
                            }
            }
    }

    /**
     * Handles the tail of a name list. Each comma-then-string pair adds a line made of a space,
     * the name and a newline, recursing once per further name. A comma followed by anything but a
     * string ends the list with that next token already read.
     */
    private String rx() {
            if (token == TK_virgula) {
                    token = leToken();

                    if (token == TK_string) {
                            String aux = " " + lex + '\n';

                            token = leToken();
                            aux += rx(); 
                            return (aux);
                    } else
                            return ("");
            } else
                    return ("");
    }

    /**
     * Formats a name list: when a string comes first it adds one line for it and then the rest
     * through rx. On an empty list it returns "" and leaves the closing bracket as the current
     * token.
     */
    private String x() {
            if (token == TK_string) {
                    String aux = " " + lex + '\n';

                    token = leToken();
                    return (aux + rx()); 
            } else
                    return ("");
    }

    /**
     * Parses an entry's value list after its opening bracket in one of two shapes and returns ""
     * for any other: a count, a comma and a bracketed list of names, or a name, a comma and a
     * count. On success the token after the last consumed item is current.
     */
    private String z() { 
            if (token == TK_int) {
                    // For [26, [...]] this starts "Número de problemas:26\n", and x appends one
                    // line per name.
                    String aux = "N\u00famero de problemas:" + lex + "\n";

                    token = leToken();
                    if (token == TK_virgula) {
                            token = leToken();
                            if (token == TK_Abre_Colch) {
                                    token = leToken();
                                    aux += x();
                                    if (token == TK_Fecha_Colch) {
                                            token = leToken();
                                            return (aux);
                                    }
                            }
                    }
            } else if (token == TK_string) {
                    // Holds the name while the count is read.
                    String aux = lex;
                    token = leToken();
                    if (token == TK_virgula) {
                            token = leToken();
                            if (token == TK_int) {
                                    // Singular wording applies only when the count's text is
                                    // exactly "1", giving "\nVocê:" + name + " tem 1 problema\n";
                                    // any other count, including "01", takes "problemas".
                                    if (lex.compareTo("1") == 0)
                                            aux = "\nVoc\u00ea:" + aux + " tem " + lex + " problema\n";
                                    else
                                            aux = "\nVoc\u00ea:" + aux + " tem " + lex + " problemas\n";
                                    token = leToken();
                                    return (aux);
                            }
                    }
            }
            return ("");
    }

    /**
     * Parses one entry {key: [...]}. It reads the key, emits a rank prefix unless the key is "U"
     * in any letter case, lets z format the value, and then checks the closing bracket and brace.
     * It reads the token after the brace before returning, so rl can see whether a comma follows.
     */
    private String e() {
            String aux = "";
            if (token == TK_Abre_Chaves) {
                    token = leToken();
                    if (token == TK_string) {
                            if (lex.compareToIgnoreCase("U") != 0) {
                                    // The first rank prints as "1:"; later ones get a leading
                                    // newline, for example "\n2:", which separates them from the
                                    // previous entry's text.
                                    aux = String.valueOf(posicao) + ":";
                                    if (posicao > 1)
                                            aux = "\n" + aux;
                                    posicao++;
                            }
                            token = leToken();
                            if (token == TK_dois_pontos) {
                                    token = leToken();
                                    if (token == TK_Abre_Colch) {
                                            token = leToken();
                                            aux += z(); 
                                            if (token == TK_Fecha_Colch) {
                                                    token = leToken();
                                                    if (token == TK_Fecha_Chaves) {
                                                            token = leToken();
                                                            return (aux); 
                                                    } else
                                                            System.out.println("Esperava Fecha Chaves\n");
                                            } else
                                                    System.out.println("Esperava Fecha Colchetes\n");
                                    } else
                                            System.out.println("Esperava Abre Colchetes\n");
                            } else
                                    System.out.println("Esperava Dois pontos\n");
                    } else
                            System.out.println("Esperava string\n");
            } else
                    System.out.println("Esperava Abre chaves\n");
            // Any mismatch above prints its message and lands here. The rank prefix already built
            // is dropped, posicao keeps any increment made above, and the token stays at the point
            // of failure.
            return ("");
    }

    /**
     * Parses further entries while the current token is a comma, concatenating their text; any
     * other token, such as the list's closing bracket, ends the list.
     */
    private String rl() {
            if (token == TK_virgula) {
                    token = leToken();
                    String aux = e();
                    aux += rl();
                    return (aux);
            } else
                    return ("");

    }

    /**
     * The entry list needs at least one entry, since e runs before any comma is checked.
     */
    private String l() {
            String aux = e();
            aux += rl();
            return (aux);
    }

    /**
     * Skips, without checking them, the four tokens after the outer opening brace. In the expected
     * input these are the key string, the colon, the list's opening bracket and the first entry's
     * opening brace, so e starts on that brace.
     */
    private String s() {
            token = leToken();
            token = leToken();
            token = leToken();
            token = leToken();

            String aux = l();
            return (aux);
    }

    /**
     * Reads the first token, the outer opening brace, before s runs. Only entrada is set here;
     * pos, estado, c and posicao keep whatever an earlier call on this instance left. The parse
     * stops when the entry list ends, so anything after its closing bracket, such as the outer
     * closing brace, is never read.
     */
    public String converte(String ent) {
            entrada = ent;
            token = leToken();
            return s();
    }

    /**
     * Prints the report for a sample with five ranked entries and a "U" entry. The first becomes
     * "1:Número de problemas:26\n" followed by a space, its one name and a newline. The entry
     * keyed "40" is printed as rank 2 with count 25 and 39 names. The last adds "\nVocê:" + its
     * name + " tem 1 problema\n".
     */
    public static void main(String[] args) {
            ParseTop5 parser = new ParseTop5();

            System.out.println(parser.converte("{\n" +
            "  \"resposta\": [\n" +
            "    {\n" +
            "      \"1\": [\n" +
            "        26,\n" +
            "        [\n" +
            "          \"usuario001:  Aluno Exemplo 001\"\n" +
            "        ]\n" +
            "      ]\n" +
            "    },\n" +
            "    {\n" +
            "      \"40\": [\n" +
            "        25,\n" +
            "        [\n" +
            "          \"usuario002:  Aluno Exemplo 002\",\n" +
            "          \"usuario003:  Aluno Exemplo 003\",\n" +
            "          \"usuario004:  Aluno Exemplo 004\",\n" +
            "          \"usuario005:  Aluno Exemplo 005\",\n" +
            "          \"usuario006:  Aluno Exemplo 006\",\n" +
            "          \"usuario007:  Aluno Exemplo 007\",\n" +
            "          \"usuario008:  Aluno Exemplo 008\",\n" +
            "          \"usuario009:  Aluno Exemplo 009\",\n" +
            "          \"usuario010:  Aluno Exemplo 010\",\n" +
            "          \"usuario011:  Aluno Exemplo 011\",\n" +
            "          \"usuario012:  Aluno Exemplo 012\",\n" +
            "          \"usuario013:  Aluno Exemplo 013\",\n" +
            "          \"usuario014:  Aluno Exemplo 014\",\n" +
            "          \"usuario015:  Aluno Exemplo 015\",\n" +
            "          \"usuario016:  Aluno Exemplo 016\",\n" +
            "          \"usuario017:  Aluno Exemplo 017\",\n" +
            "          \"usuario018:  Aluno Exemplo 018\",\n" +
            "          \"usuario019:  Aluno Exemplo 019\",\n" +
            "          \"usuario020:  Aluno Exemplo 020\",\n" +
            "          \"usuario021:  Aluno Exemplo 021\",\n" +
            "          \"usuario022:  Aluno Exemplo 022\",\n" +
            "          \"usuario023:  Aluno Exemplo 023\",\n" +
            "          \"usuario024:  Aluno Exemplo 024\",\n" +
            "          \"usuario025:  Aluno Exemplo 025\",\n" +
            "          \"usuario026:  Aluno Exemplo 026\",\n" +
            "          \"usuario027:  Aluno Exemplo 027\",\n" +
            "          \"usuario028:  Aluno Exemplo 028\",\n" +
            "          \"usuario029:  Aluno Exemplo 029\",\n" +
            "          \"usuario030:  Aluno Exemplo 030\",\n" +
            "          \"usuario031:  Aluno Exemplo 031\",\n" +
            "          \"usuario032:  Aluno Exemplo 032\",\n" +
            "          \"usuario033:  Aluno Exemplo 033\",\n" +
            "          \"usuario034:  Aluno Exemplo 034\",\n" +
            "          \"usuario035:  Aluno Exemplo 035\",\n" +
            "          \"usuario036:  Aluno Exemplo 036\",\n" +
            "          \"usuario037:  Aluno Exemplo 037\",\n" +
            "          \"usuario038:  Aluno Exemplo 038\",\n" +
            "          \"usuario039:  Aluno Exemplo 039\",\n" +
            "          \"usuario040:  Aluno Exemplo 040\"\n" +
            "        ]\n" +
            "      ]\n" +
            "    },\n" +
            "    {\n" +
            "      \"67\": [\n" +
            "        24,\n" +
            "        [\n" +
            "          \"usuario041:  Aluno Exemplo 041\",\n" +
            "          \"usuario042:  Aluno Exemplo 042\",\n" +
            "          \"usuario043:  Aluno Exemplo 043\",\n" +
            "          \"usuario044:  Aluno Exemplo 044\",\n" +
            "          \"usuario045:  Aluno Exemplo 045\",\n" +
            "          \"usuario046:  Aluno Exemplo 046\",\n" +
            "          \"usuario047:  Aluno Exemplo 047\",\n" +
            "          \"usuario048:  Aluno Exemplo 048\",\n" +
            "          \"usuario049:  Aluno Exemplo 049\",\n" +
            "          \"usuario050:  Aluno Exemplo 050\",\n" +
            "          \"usuario051:  Aluno Exemplo 051\",\n" +
            "          \"usuario052:  Aluno Exemplo 052\",\n" +
            "          \"usuario053:  Aluno Exemplo 053\",\n" +
            "          \"usuario054:  Aluno Exemplo 054\",\n" +
            "          \"usuario055:  Aluno Exemplo 055\",\n" +
            "          \"usuario056:  Aluno Exemplo 056\",\n" +
            "          \"usuario057:  Aluno Exemplo 057\",\n" +
            "          \"usuario058:  Aluno Exemplo 058\",\n" +
            "          \"usuario059:  Aluno Exemplo 059\",\n" +
            "          \"usuario060:  Aluno Exemplo 060\",\n" +
            "          \"usuario061:  Aluno Exemplo 061\",\n" +
            "          \"usuario062:  Aluno Exemplo 062\",\n" +
            "          \"usuario063:  Aluno Exemplo 063\",\n" +
            "          \"usuario064:  Aluno Exemplo 064\",\n" +
            "          \"usuario065:  Aluno Exemplo 065\",\n" +
            "          \"usuario066:  Aluno Exemplo 066\",\n" +
            "          \"usuario067:  Aluno Exemplo 067\"\n" +
            "        ]\n" +
            "      ]\n" +
            "    },\n" +
            "    {\n" +
            "      \"89\": [\n" +
            "        23,\n" +
            "        [\n" +
            "          \"usuario068:  Aluno Exemplo 068\",\n" +
            "          \"usuario069:  Aluno Exemplo 069\",\n" +
            "          \"usuario070:  Aluno Exemplo 070\",\n" +
            "          \"usuario071:  Aluno Exemplo 071\",\n" +
            "          \"usuario072:  Aluno Exemplo 072\",\n" +
            "          \"usuario073:  Aluno Exemplo 073\",\n" +
            "          \"usuario074:  Aluno Exemplo 074\",\n" +
            "          \"usuario075:  Aluno Exemplo 075\",\n" +
            "          \"usuario076:  Aluno Exemplo 076\",\n" +
            "          \"usuario077:  Aluno Exemplo 077\",\n" +
            "          \"usuario078:  Aluno Exemplo 078\",\n" +
            "          \"usuario079:  Aluno Exemplo 079\",\n" +
            "          \"usuario080:  Aluno Exemplo 080\",\n" +
            "          \"usuario081:  Aluno Exemplo 081\",\n" +
            "          \"usuario082:  Aluno Exemplo 082\",\n" +
            "          \"usuario083:  Aluno Exemplo 083\",\n" +
            "          \"usuario084:  Aluno Exemplo 084\",\n" +
            "          \"usuario085:  Aluno Exemplo 085\",\n" +
            "          \"usuario086:  Aluno Exemplo 086\",\n" +
            "          \"usuario087:  Aluno Exemplo 087\",\n" +
            "          \"usuario088:  Aluno Exemplo 088\",\n" +
            "          \"usuario089:  Aluno Exemplo 089\"\n" +
            "        ]\n" +
            "      ]\n" +
            "    },\n" +
            "    {\n" +
            "      \"107\": [\n" +
            "        22,\n" +
            "        [\n" +
            "          \"usuario090:  Aluno Exemplo 090\",\n" +
            "          \"usuario091:  Aluno Exemplo 091\",\n" +
            "          \"usuario092:  Aluno Exemplo 092\",\n" +
            "          \"usuario093:  Aluno Exemplo 093\",\n" +
            "          \"usuario094:  Aluno Exemplo 094\",\n" +
            "          \"usuario095:  Aluno Exemplo 095\",\n" +
            "          \"usuario096:  Aluno Exemplo 096\",\n" +
            "          \"usuario097:  Aluno Exemplo 097\",\n" +
            "          \"usuario098:  Aluno Exemplo 098\",\n" +
            "          \"usuario099:  Aluno Exemplo 099\",\n" +
            "          \"usuario100:  Aluno Exemplo 100\",\n" +
            "          \"usuario101:  Aluno Exemplo 101\",\n" +
            "          \"usuario102:  Aluno Exemplo 102\",\n" +
            "          \"usuario103:  Aluno Exemplo 103\",\n" +
            "          \"usuario104:  Aluno Exemplo 104\",\n" +
            "          \"usuario105:  Aluno Exemplo 105\",\n" +
            "          \"usuario106:  Aluno Exemplo 106\",\n" +
            "          \"usuario107:  Aluno Exemplo 107\"\n" +
            "        ]\n" +
            "      ]\n" +
            "    },\n" +
            "    {\n" +
            "      \"U\": [\n" +
            "        \"usuario108\",\n" +
            "        1\n" +
            "      ]\n" +
            "    }\n" +
            "  ]\n" +
            "}"));
    }
}
