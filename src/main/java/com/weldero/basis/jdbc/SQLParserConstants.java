package com.weldero.basis.jdbc;

/**
 * Token literal values and constants.
 */
public interface SQLParserConstants {

    /** End of File. */
    int EOF = 0;
    /** RegularExpression Id. */
    int ALL = 5;
    /** RegularExpression Id. */
    int AND = 6;
    /** RegularExpression Id. */
    int ANY = 7;
    /** RegularExpression Id. */
    int AS = 8;
    /** RegularExpression Id. */
    int ASC = 9;
    /** RegularExpression Id. */
    int AT = 10;
    /** RegularExpression Id. */
    int AVG = 11;
    /** RegularExpression Id. */
    int BETWEEN = 12;
    /** RegularExpression Id. */
    int BY = 13;
    /** RegularExpression Id. */
    int CAST = 14;
    /** RegularExpression Id. */
    int COUNT = 15;
    /** RegularExpression Id. */
    int CROSS = 16;
    /** RegularExpression Id. */
    int CURRENT = 17;
    /** RegularExpression Id. */
    int SQLDEFAULT = 18;
    /** RegularExpression Id. */
    int DELETE = 19;
    /** RegularExpression Id. */
    int DESC = 20;
    /** RegularExpression Id. */
    int DISTINCT = 21;
    /** RegularExpression Id. */
    int DM_WEIGHT = 22;
    /** RegularExpression Id. */
    int DOLLARRANK = 23;
    /** RegularExpression Id. */
    int DROP = 24;
    /** RegularExpression Id. */
    int ESCAPE = 25;
    /** RegularExpression Id. */
    int EXISTS = 26;
    /** RegularExpression Id. */
    int FOR = 27;
    /** RegularExpression Id. */
    int FROM = 28;
    /** RegularExpression Id. */
    int FULL = 29;
    /** RegularExpression Id. */
    int GROUP = 30;
    /** RegularExpression Id. */
    int HAVING = 31;
    /** RegularExpression Id. */
    int IN = 32;
    /** RegularExpression Id. */
    int INNER = 33;
    /** RegularExpression Id. */
    int INSERT = 34;
    /** RegularExpression Id. */
    int INTO = 35;
    /** RegularExpression Id. */
    int IS = 36;
    /** RegularExpression Id. */
    int JOIN = 37;
    /** RegularExpression Id. */
    int LEFT = 38;
    /** RegularExpression Id. */
    int LIKE = 39;
    /** RegularExpression Id. */
    int LOCAL = 40;
    /** RegularExpression Id. */
    int MAX = 41;
    /** RegularExpression Id. */
    int MIN = 42;
    /** RegularExpression Id. */
    int NATURAL = 43;
    /** RegularExpression Id. */
    int NOREFS = 44;
    /** RegularExpression Id. */
    int NOT = 45;
    /** RegularExpression Id. */
    int NULL = 46;
    /** RegularExpression Id. */
    int OF = 47;
    /** RegularExpression Id. */
    int ON = 48;
    /** RegularExpression Id. */
    int ONLY = 49;
    /** RegularExpression Id. */
    int OR = 50;
    /** RegularExpression Id. */
    int ORDER = 51;
    /** RegularExpression Id. */
    int OUTER = 52;
    /** RegularExpression Id. */
    int OVERLAPS = 53;
    /** RegularExpression Id. */
    int READ = 54;
    /** RegularExpression Id. */
    int REFS = 55;
    /** RegularExpression Id. */
    int RIGHT = 56;
    /** RegularExpression Id. */
    int SELECT = 57;
    /** RegularExpression Id. */
    int SET = 58;
    /** RegularExpression Id. */
    int SOME = 59;
    /** RegularExpression Id. */
    int SUM = 60;
    /** RegularExpression Id. */
    int UNION = 61;
    /** RegularExpression Id. */
    int UPDATE = 62;
    /** RegularExpression Id. */
    int USING = 63;
    /** RegularExpression Id. */
    int VALUES = 64;
    /** RegularExpression Id. */
    int WEIGHT = 65;
    /** RegularExpression Id. */
    int WHERE = 66;
    /** RegularExpression Id. */
    int WITH = 67;
    /** RegularExpression Id. */
    int ZONE = 68;
    /** RegularExpression Id. */
    int NATIONAL = 69;
    /** RegularExpression Id. */
    int CHARACTER = 70;
    /** RegularExpression Id. */
    int VARYING = 71;
    /** RegularExpression Id. */
    int CHAR = 72;
    /** RegularExpression Id. */
    int NCHAR = 73;
    /** RegularExpression Id. */
    int VARCHAR = 74;
    /** RegularExpression Id. */
    int DECIMAL = 75;
    /** RegularExpression Id. */
    int NUMERIC = 76;
    /** RegularExpression Id. */
    int FLOAT = 77;
    /** RegularExpression Id. */
    int TIME = 78;
    /** RegularExpression Id. */
    int TIMESTAMP = 79;
    /** RegularExpression Id. */
    int DOUBLE = 80;
    /** RegularExpression Id. */
    int PRECISION = 81;
    /** RegularExpression Id. */
    int INTEGER = 82;
    /** RegularExpression Id. */
    int REAL = 83;
    /** RegularExpression Id. */
    int SMALLINT = 84;
    /** RegularExpression Id. */
    int DATE = 85;
    /** RegularExpression Id. */
    int DEC = 86;
    /** RegularExpression Id. */
    int INT = 87;
    /** RegularExpression Id. */
    int BIT = 88;
    /** RegularExpression Id. */
    int TINYINT = 89;
    /** RegularExpression Id. */
    int BIGINT = 90;
    /** RegularExpression Id. */
    int BINARY = 91;
    /** RegularExpression Id. */
    int VARBINARY = 92;
    /** RegularExpression Id. */
    int LONGVARBINARY = 93;
    /** RegularExpression Id. */
    int LONGVARCHAR = 94;
    /** RegularExpression Id. */
    int UNSIGNED_INTEGER = 95;
    /** RegularExpression Id. */
    int EXACT_NUMERIC = 96;
    /** RegularExpression Id. */
    int FLOATING_POINT_LITERAL = 97;
    /** RegularExpression Id. */
    int APPROXIMATE_NUMERIC = 98;
    /** RegularExpression Id. */
    int SIGN = 99;
    /** RegularExpression Id. */
    int EXPONENT = 100;
    /** RegularExpression Id. */
    int BIT_STRING = 101;
    /** RegularExpression Id. */
    int HEX_LITERAL = 102;
    /** RegularExpression Id. */
    int BINARY_LITERAL = 103;
    /** RegularExpression Id. */
    int DATE_STRING = 104;
    /** RegularExpression Id. */
    int TIME_STRING = 105;
    /** RegularExpression Id. */
    int TIMESTAMP_STRING = 106;
    /** RegularExpression Id. */
    int DATE_PART = 107;
    /** RegularExpression Id. */
    int TIME_PART = 108;
    /** RegularExpression Id. */
    int CHARACTER_STRING = 109;
    /** RegularExpression Id. */
    int CURRENT_DATE = 110;
    /** RegularExpression Id. */
    int CURRENT_TIME = 111;
    /** RegularExpression Id. */
    int CURRENT_TIMESTAMP = 112;
    /** RegularExpression Id. */
    int CURRENT_USER = 113;
    /** RegularExpression Id. */
    int SESSION_USER = 114;
    /** RegularExpression Id. */
    int SYSTEM_USER = 115;
    /** RegularExpression Id. */
    int USER = 116;
    /** RegularExpression Id. */
    int D = 117;
    /** RegularExpression Id. */
    int T = 118;
    /** RegularExpression Id. */
    int TS = 119;
    /** RegularExpression Id. */
    int FN = 120;
    /** RegularExpression Id. */
    int OJ = 121;
    /** RegularExpression Id. */
    int ADJACENT = 122;
    /** RegularExpression Id. */
    int ANNOTATE = 123;
    /** RegularExpression Id. */
    int BROWSE = 124;
    /** RegularExpression Id. */
    int CANCEL = 125;
    /** RegularExpression Id. */
    int CHECKOUT = 126;
    /** RegularExpression Id. */
    int CLASS = 127;
    /** RegularExpression Id. */
    int DOWN = 128;
    /** RegularExpression Id. */
    int EXTENDED = 129;
    /** RegularExpression Id. */
    int HIERARCHY = 130;
    /** RegularExpression Id. */
    int HISTORY = 131;
    /** RegularExpression Id. */
    int INDEX = 132;
    /** RegularExpression Id. */
    int INVERTED = 133;
    /** RegularExpression Id. */
    int LEAD = 134;
    /** RegularExpression Id. */
    int NATIVE = 135;
    /** RegularExpression Id. */
    int RECIPANNOTATE = 136;
    /** RegularExpression Id. */
    int RECIPCLASS = 137;
    /** RegularExpression Id. */
    int RELATED = 138;
    /** RegularExpression Id. */
    int RELATION = 139;
    /** RegularExpression Id. */
    int RELATIONS = 140;
    /** RegularExpression Id. */
    int RESTORE = 141;
    /** RegularExpression Id. */
    int THESAURUS = 142;
    /** RegularExpression Id. */
    int THESINFO = 143;
    /** RegularExpression Id. */
    int THESNAMES = 144;
    /** RegularExpression Id. */
    int THESLISTS = 145;
    /** RegularExpression Id. */
    int TOPTERMS = 146;
    /** RegularExpression Id. */
    int UP = 147;
    /** RegularExpression Id. */
    int INC = 148;
    /** RegularExpression Id. */
    int PH = 149;
    /** RegularExpression Id. */
    int WORDS = 150;
    /** RegularExpression Id. */
    int CLUSTER = 151;
    /** RegularExpression Id. */
    int CLUSTER_SCORES = 152;
    /** RegularExpression Id. */
    int CONCEPT_SCORES = 153;
    /** RegularExpression Id. */
    int CONCEPTS = 154;
    /** RegularExpression Id. */
    int CONFIG = 155;
    /** RegularExpression Id. */
    int EXTRA = 156;
    /** RegularExpression Id. */
    int EXTRACT = 157;
    /** RegularExpression Id. */
    int EXTRANEOUS = 158;
    /** RegularExpression Id. */
    int FD = 159;
    /** RegularExpression Id. */
    int FIELD = 160;
    /** RegularExpression Id. */
    int FILE = 161;
    /** RegularExpression Id. */
    int LIMIT = 162;
    /** RegularExpression Id. */
    int MAX_SIZE = 163;
    /** RegularExpression Id. */
    int MEMBER = 164;
    /** RegularExpression Id. */
    int MEMBER_SCORES = 165;
    /** RegularExpression Id. */
    int MIN_SIZE = 166;
    /** RegularExpression Id. */
    int NO = 167;
    /** RegularExpression Id. */
    int NR_MEMBERS = 168;
    /** RegularExpression Id. */
    int NUMBER = 169;
    /** RegularExpression Id. */
    int QUALITY = 170;
    /** RegularExpression Id. */
    int REFINE = 171;
    /** RegularExpression Id. */
    int SIMILAR = 172;
    /** RegularExpression Id. */
    int START_TERMS = 173;
    /** RegularExpression Id. */
    int STRING = 174;
    /** RegularExpression Id. */
    int TYPE = 175;
    /** RegularExpression Id. */
    int YES = 176;
    /** RegularExpression Id. */
    int REGULAR_IDENTIFIER = 177;
    /** RegularExpression Id. */
    int IDLETTER = 178;
    /** RegularExpression Id. */
    int DELIMITED_IDENTIFIER = 179;
    /** RegularExpression Id. */
    int EQ = 192;
    /** RegularExpression Id. */
    int LT = 193;
    /** RegularExpression Id. */
    int LE = 194;
    /** RegularExpression Id. */
    int GT = 195;
    /** RegularExpression Id. */
    int GE = 196;
    /** RegularExpression Id. */
    int NE = 197;

    /** Lexical state. */
    int DEFAULT = 0;

    /** Literal token values. */
    String[] tokenImage = {
        "<EOF>",
        "\" \"",
        "\"\\t\"",
        "\"\\n\"",
        "\"\\r\"",
        "\"all\"",
        "\"and\"",
        "\"any\"",
        "\"as\"",
        "\"asc\"",
        "\"at\"",
        "\"avg\"",
        "\"between\"",
        "\"by\"",
        "\"cast\"",
        "\"count\"",
        "\"cross\"",
        "\"current\"",
        "\"default\"",
        "\"delete\"",
        "\"desc\"",
        "\"distinct\"",
        "\"dm_weight\"",
        "\"\\\"$rank\\\"\"",
        "\"drop\"",
        "\"escape\"",
        "\"exists\"",
        "\"for\"",
        "\"from\"",
        "\"full\"",
        "\"group\"",
        "\"having\"",
        "\"in\"",
        "\"inner\"",
        "\"insert\"",
        "\"into\"",
        "\"is\"",
        "\"join\"",
        "\"left\"",
        "\"like\"",
        "\"local\"",
        "\"max\"",
        "\"min\"",
        "\"natural\"",
        "\"norefs\"",
        "\"not\"",
        "\"null\"",
        "\"of\"",
        "\"on\"",
        "\"only\"",
        "\"or\"",
        "\"order\"",
        "\"outer\"",
        "\"overlaps\"",
        "\"read\"",
        "\"refs\"",
        "\"right\"",
        "\"select\"",
        "\"set\"",
        "\"some\"",
        "\"sum\"",
        "\"union\"",
        "\"update\"",
        "\"using\"",
        "\"values\"",
        "\"weight\"",
        "\"where\"",
        "\"with\"",
        "\"zone\"",
        "\"national\"",
        "\"character\"",
        "\"varying\"",
        "\"char\"",
        "\"nchar\"",
        "\"varchar\"",
        "\"decimal\"",
        "\"numeric\"",
        "\"float\"",
        "\"time\"",
        "\"timestamp\"",
        "\"double\"",
        "\"precision\"",
        "\"integer\"",
        "\"real\"",
        "\"smallint\"",
        "\"date\"",
        "\"dec\"",
        "\"int\"",
        "\"bit\"",
        "\"tinyint\"",
        "\"bigint\"",
        "\"binary\"",
        "\"varbinary\"",
        "\"longvarbinary\"",
        "\"longvarchar\"",
        "<UNSIGNED_INTEGER>",
        "<EXACT_NUMERIC>",
        "<FLOATING_POINT_LITERAL>",
        "<APPROXIMATE_NUMERIC>",
        "<SIGN>",
        "<EXPONENT>",
        "<BIT_STRING>",
        "<HEX_LITERAL>",
        "<BINARY_LITERAL>",
        "<DATE_STRING>",
        "<TIME_STRING>",
        "<TIMESTAMP_STRING>",
        "<DATE_PART>",
        "<TIME_PART>",
        "<CHARACTER_STRING>",
        "\"current_date\"",
        "\"current_time\"",
        "\"current_timestamp\"",
        "\"current_user\"",
        "\"session_user\"",
        "\"system_user\"",
        "\"user\"",
        "\"d\"",
        "\"t\"",
        "\"ts\"",
        "\"fn\"",
        "\"oj\"",
        "\"adjacent\"",
        "\"annotate\"",
        "\"browse\"",
        "\"cancel\"",
        "\"checkout\"",
        "\"class\"",
        "\"down\"",
        "\"extended\"",
        "\"hierarchy\"",
        "\"history\"",
        "\"index\"",
        "\"inverted\"",
        "\"lead\"",
        "\"native\"",
        "\"recipannotate\"",
        "\"recipclass\"",
        "\"related\"",
        "\"relation\"",
        "\"relations\"",
        "\"restore\"",
        "<THESAURUS>",
        "\"thesinfo\"",
        "\"thesnames\"",
        "\"theslists\"",
        "\"topterms\"",
        "\"up\"",
        "<INC>",
        "\"ph\"",
        "\"words\"",
        "\"cluster\"",
        "\"cluster_scores\"",
        "\"concept_scores\"",
        "<CONCEPTS>",
        "<CONFIG>",
        "\"extra\"",
        "<EXTRACT>",
        "<EXTRANEOUS>",
        "\"fd\"",
        "\"field\"",
        "\"file\"",
        "\"limit\"",
        "\"max_size\"",
        "<MEMBER>",
        "\"member_scores\"",
        "\"min_size\"",
        "\"no\"",
        "<NR_MEMBERS>",
        "\"number\"",
        "<QUALITY>",
        "<REFINE>",
        "<SIMILAR>",
        "\"start_terms\"",
        "\"string\"",
        "\"type\"",
        "\"yes\"",
        "<REGULAR_IDENTIFIER>",
        "<IDLETTER>",
        "<DELIMITED_IDENTIFIER>",
        "\".\"",
        "\"*\"",
        "\"(\"",
        "\")\"",
        "\",\"",
        "\"+\"",
        "\"-\"",
        "\"/\"",
        "\"||\"",
        "\"{\"",
        "\"}\"",
        "\"?\"",
        "\"=\"",
        "\"<\"",
        "\"<=\"",
        "\">\"",
        "\">=\"",
        "\"<>\"",
        "\"#\"",
        "\";\""
    };
}
