/*
 * Holds a flat set of string constants that serve as event ID values, one public static final
 * field per ID, with no methods and no state beyond these fields. Callers pass a field wherever an
 * event ID string is needed. Each field is a compile-time constant, so the compiler copies its
 * literal into every calling class, and editing a value here takes effect only after those callers
 * are recompiled. The fields are in no sorted order, so finding an ID means searching for its
 * value rather than looking in a range of lines.
 */
package com.ralvevel.hk.umeng;

/**
 * 友盟事件ID常量。
 * 部分编号重复出现，以 _2、_3 等后缀区分。
 */
public class UmengEventIds {

    /**
     * Every field in the class has the same form as this one: public static final String, set from
     * a string literal, and named EVENT_ followed by that literal, plus a numeric suffix for
     * repeated values. Reading such a field does not start initialisation of the class, because
     * call sites hold the copied literal rather than a reference to the field.
     */
    public static final String EVENT_C0205003 = "C0205003";
    public static final String EVENT_C1402002 = "C1402002";
    public static final String EVENT_C1204002 = "C1204002";
    public static final String EVENT_C2402001 = "C2402001";
    public static final String EVENT_C2804001 = "C2804001";
    public static final String EVENT_C0808006 = "C0808006";
    public static final String EVENT_C0712005 = "C0712005";
    public static final String EVENT_C3904001 = "C3904001";
    public static final String EVENT_C0814007 = "C0814007";
    public static final String EVENT_C0222002 = "C0222002";
    public static final String EVENT_C5006001 = "C5006001";
    public static final String EVENT_C0503001 = "C0503001";
    public static final String EVENT_C0205004 = "C0205004";
    public static final String EVENT_C1403001 = "C1403001";
    public static final String EVENT_C1204003 = "C1204003";
    public static final String EVENT_C2403001 = "C2403001";
    public static final String EVENT_C1711001 = "C1711001";
    public static final String EVENT_C0811001 = "C0811001";
    public static final String EVENT_C0711001 = "C0711001";
    public static final String EVENT_C4101001 = "C4101001";
    public static final String EVENT_C0814008 = "C0814008";
    public static final String EVENT_C0715001 = "C0715001";
    public static final String EVENT_C5006002 = "C5006002";
    public static final String EVENT_C0813004 = "C0813004";
    public static final String EVENT_C0205005 = "C0205005";
    public static final String EVENT_C1404002 = "C1404002";
    public static final String EVENT_C1205001 = "C1205001";
    public static final String EVENT_C2404001 = "C2404001";
    public static final String EVENT_C1703004 = "C1703004";
    public static final String EVENT_C0811002 = "C0811002";
    public static final String EVENT_C0711002 = "C0711002";
    public static final String EVENT_C4102001 = "C4102001";
    public static final String EVENT_C0814009 = "C0814009";
    public static final String EVENT_C0715002 = "C0715002";
    public static final String EVENT_C5006003 = "C5006003";
    public static final String EVENT_C0704005 = "C0704005";
    public static final String EVENT_C0206001 = "C0206001";
    public static final String EVENT_C0701005 = "C0701005";
    public static final String EVENT_C1205002 = "C1205002";
    public static final String EVENT_C2405001 = "C2405001";
    public static final String EVENT_C1704002 = "C1704002";
    public static final String EVENT_C0811003 = "C0811003";
    public static final String EVENT_C0711003 = "C0711003";
    public static final String EVENT_C4103001 = "C4103001";
    public static final String EVENT_C0714001 = "C0714001";
    public static final String EVENT_C0715003 = "C0715003";
    public static final String EVENT_C5006004 = "C5006004";
    public static final String EVENT_C0704006 = "C0704006";
    public static final String EVENT_C0207001 = "C0207001";
    public static final String EVENT_C0706001 = "C0706001";
    public static final String EVENT_C1205003 = "C1205003";
    public static final String EVENT_C2501001 = "C2501001";
    public static final String EVENT_C1712001 = "C1712001";
    public static final String EVENT_C0811004 = "C0811004";
    public static final String EVENT_C0711004 = "C0711004";
    public static final String EVENT_C4103002 = "C4103002";
    public static final String EVENT_C0906002 = "C0906002";
    public static final String EVENT_C0715004 = "C0715004";
    public static final String EVENT_C5006005 = "C5006005";
    public static final String EVENT_C0704007 = "C0704007";
    public static final String EVENT_C0602001 = "C0602001";
    public static final String EVENT_C1601001 = "C1601001";
    public static final String EVENT_C1205004 = "C1205004";
    public static final String EVENT_C2501002 = "C2501002";
    public static final String EVENT_C3101001 = "C3101001";
    public static final String EVENT_C0811005 = "C0811005";
    public static final String EVENT_C0711005 = "C0711005";
    public static final String EVENT_C4103003 = "C4103003";
    public static final String EVENT_C1705002 = "C1705002";
    public static final String EVENT_C0715005 = "C0715005";
    public static final String EVENT_C5007001 = "C5007001";
    public static final String EVENT_C0704008 = "C0704008";
    public static final String EVENT_C0602002 = "C0602002";
    public static final String EVENT_C0212001 = "C0212001";
    public static final String EVENT_C1205005 = "C1205005";
    public static final String EVENT_C2502001 = "C2502001";
    public static final String EVENT_C3102001 = "C3102001";
    public static final String EVENT_C0811006 = "C0811006";
    public static final String EVENT_C0711006 = "C0711006";
    public static final String EVENT_C4104001 = "C4104001";
    public static final String EVENT_C1705003 = "C1705003";
    public static final String EVENT_C0715006 = "C0715006";
    public static final String EVENT_C5007002 = "C5007002";
    public static final String EVENT_C0208004 = "C0208004";
    public static final String EVENT_C0602003 = "C0602003";
    public static final String EVENT_C1701001 = "C1701001";
    public static final String EVENT_C0216001 = "C0216001";
    public static final String EVENT_C2601001 = "C2601001";
    public static final String EVENT_C3201001 = "C3201001";
    public static final String EVENT_C0811007 = "C0811007";
    public static final String EVENT_C0711007 = "C0711007";
    public static final String EVENT_C4301001 = "C4301001";
    public static final String EVENT_C1705004 = "C1705004";
    public static final String EVENT_C0715007 = "C0715007";
    public static final String EVENT_C5007003 = "C5007003";
    public static final String EVENT_C0701018 = "C0701018";
    public static final String EVENT_C0602004 = "C0602004";
    public static final String EVENT_C1702001 = "C1702001";
    /**
     * The value C0216002 is also held by EVENT_C0216002_2 further down. Equal string literals are
     * interned, so both names resolve to the same String object, a reference comparison between
     * them is true, and code that receives the ID can never tell which name a caller used.
     */
    public static final String EVENT_C0216002 = "C0216002";
    public static final String EVENT_C2601002 = "C2601002";
    public static final String EVENT_C3202001 = "C3202001";
    public static final String EVENT_C0811008 = "C0811008";
    public static final String EVENT_C0708007 = "C0708007";
    public static final String EVENT_C4302001 = "C4302001";
    public static final String EVENT_C1705005 = "C1705005";
    public static final String EVENT_C0715008 = "C0715008";
    public static final String EVENT_C5007004 = "C5007004";
    /**
     * C0701020 is declared before C0701019, and other values beginning C0701 are spread over the
     * whole class. Declaration order has no effect on any value, so a new field can go anywhere,
     * but search for its value first so that it does not become another alias by accident.
     */
    public static final String EVENT_C0701020 = "C0701020";
    public static final String EVENT_C0602005 = "C0602005";
    public static final String EVENT_C1703001 = "C1703001";
    public static final String EVENT_C0605001 = "C0605001";
    public static final String EVENT_C2603001 = "C2603001";
    public static final String EVENT_C3203001 = "C3203001";
    public static final String EVENT_C0811009 = "C0811009";
    public static final String EVENT_C0708008 = "C0708008";
    public static final String EVENT_C4303001 = "C4303001";
    public static final String EVENT_C1705006 = "C1705006";
    public static final String EVENT_C0716001 = "C0716001";
    public static final String EVENT_C5007005 = "C5007005";
    public static final String EVENT_C0701019 = "C0701019";
    public static final String EVENT_C0602006 = "C0602006";
    public static final String EVENT_C1704001 = "C1704001";
    public static final String EVENT_C2001001 = "C2001001";
    public static final String EVENT_C2603002 = "C2603002";
    public static final String EVENT_C0219002 = "C0219002";
    public static final String EVENT_C0811010 = "C0811010";
    public static final String EVENT_C0709010 = "C0709010";
    public static final String EVENT_C4401001 = "C4401001";
    /**
     * C3301011 belongs to a scattered run of values beginning C3301: C3301010 and C3301001 to
     * C3301004 come a little further on, C3301005 to C3301009 appear much later, and C3301012 and
     * C3301013 sit near the end of the class.
     */
    public static final String EVENT_C3301011 = "C3301011";
    public static final String EVENT_C0917001 = "C0917001";
    public static final String EVENT_C0906005 = "C0906005";
    /**
     * This value has six characters, fewer than the usual C plus seven digits. The same holds for
     * C11002 to C11008, C02001, C07002 and C11101, so code that slices or checks these IDs at a
     * fixed length of eight would reject or misread them.
     */
    public static final String EVENT_C11001 = "C11001";
    public static final String EVENT_C0603001 = "C0603001";
    public static final String EVENT_C1705001 = "C1705001";
    public static final String EVENT_C2002001 = "C2002001";
    /**
     * C02050014 has nine characters, and the eight-character value C0205001 near the end of the
     * class is a prefix of it and of every value from C02050010 to C02050020. An equals comparison
     * keeps them apart, but a startsWith test for C0205001 would also match all eleven of the
     * longer IDs.
     */
    public static final String EVENT_C02050014 = "C02050014";
    public static final String EVENT_C0810001 = "C0810001";
    /**
     * C08110011 has nine characters while its neighbours C0811010 and C0811012 have eight. In a
     * plain string sort it lands before C0811010, because at the seventh character it has '0'
     * where C0811010 has '1'. Read as a number, however, its digit part is far larger than either
     * neighbour's.
     */
    public static final String EVENT_C08110011 = "C08110011";
    public static final String EVENT_C0709011 = "C0709011";
    public static final String EVENT_C4402001 = "C4402001";
    public static final String EVENT_C2202004 = "C2202004";
    public static final String EVENT_C4701001 = "C4701001";
    public static final String EVENT_C3301010 = "C3301010";
    public static final String EVENT_C11002 = "C11002";
    public static final String EVENT_C0703001 = "C0703001";
    public static final String EVENT_C1706001 = "C1706001";
    public static final String EVENT_C2002002 = "C2002002";
    public static final String EVENT_C02050015 = "C02050015";
    public static final String EVENT_C3301001 = "C3301001";
    public static final String EVENT_C0811012 = "C0811012";
    public static final String EVENT_C1401002 = "C1401002";
    public static final String EVENT_C4403001 = "C4403001";
    public static final String EVENT_C4501001 = "C4501001";
    public static final String EVENT_C4701002 = "C4701002";
    public static final String EVENT_C5001006 = "C5001006";
    public static final String EVENT_C11003 = "C11003";
    public static final String EVENT_C0704001 = "C0704001";
    public static final String EVENT_C1707001 = "C1707001";
    public static final String EVENT_C2002003 = "C2002003";
    public static final String EVENT_C02050016 = "C02050016";
    public static final String EVENT_C3301002 = "C3301002";
    public static final String EVENT_C0811013 = "C0811013";
    public static final String EVENT_C1401003 = "C1401003";
    public static final String EVENT_C1405001 = "C1405001";
    public static final String EVENT_C4601001 = "C4601001";
    public static final String EVENT_C4701003 = "C4701003";
    public static final String EVENT_C5001007 = "C5001007";
    public static final String EVENT_C11004 = "C11004";
    public static final String EVENT_C0704002 = "C0704002";
    public static final String EVENT_C1602001 = "C1602001";
    public static final String EVENT_C2002004 = "C2002004";
    public static final String EVENT_C02050017 = "C02050017";
    public static final String EVENT_C3301003 = "C3301003";
    public static final String EVENT_C0811014 = "C0811014";
    public static final String EVENT_C1403002 = "C1403002";
    public static final String EVENT_C1408001 = "C1408001";
    public static final String EVENT_C0226001 = "C0226001";
    public static final String EVENT_C4701004 = "C4701004";
    public static final String EVENT_C5001008 = "C5001008";
    public static final String EVENT_C11005 = "C11005";
    public static final String EVENT_C0704003 = "C0704003";
    public static final String EVENT_C1602002 = "C1602002";
    public static final String EVENT_C2002005 = "C2002005";
    public static final String EVENT_C02050018 = "C02050018";
    public static final String EVENT_C3301004 = "C3301004";
    public static final String EVENT_C3501001 = "C3501001";
    public static final String EVENT_C1403003 = "C1403003";
    public static final String EVENT_C1407001 = "C1407001";
    public static final String EVENT_C0226002 = "C0226002";
    public static final String EVENT_C4701005 = "C4701005";
    public static final String EVENT_C5001009 = "C5001009";
    public static final String EVENT_C11006 = "C11006";
    public static final String EVENT_C0903002 = "C0903002";
    public static final String EVENT_C0501001 = "C0501001";
    /**
     * C0217001 is held a second time by EVENT_C0217001_2. Nothing in the code links the pair, so
     * replacing the literal of one field without the other makes callers of the two names send
     * different IDs, and the compiler does not warn about it.
     */
    public static final String EVENT_C0217001 = "C0217001";
    public static final String EVENT_C02050019 = "C02050019";
    public static final String EVENT_C3401001 = "C3401001";
    public static final String EVENT_C3502001 = "C3502001";
    public static final String EVENT_C1403004 = "C1403004";
    public static final String EVENT_C1409001 = "C1409001";
    public static final String EVENT_C0226003 = "C0226003";
    public static final String EVENT_C4702001 = "C4702001";
    public static final String EVENT_C0101016 = "C0101016";
    public static final String EVENT_C11007 = "C11007";
    public static final String EVENT_C0206002 = "C0206002";
    public static final String EVENT_C0502001 = "C0502001";
    public static final String EVENT_C0702007 = "C0702007";
    public static final String EVENT_C02050020 = "C02050020";
    public static final String EVENT_C3401002 = "C3401002";
    public static final String EVENT_C3503001 = "C3503001";
    public static final String EVENT_C1403005 = "C1403005";
    public static final String EVENT_C1404001 = "C1404001";
    public static final String EVENT_C0226004 = "C0226004";
    public static final String EVENT_C4702002 = "C4702002";
    public static final String EVENT_C0229001 = "C0229001";
    public static final String EVENT_C11008 = "C11008";
    public static final String EVENT_C0208001 = "C0208001";
    public static final String EVENT_C0205009 = "C0205009";
    public static final String EVENT_C1707002 = "C1707002";
    public static final String EVENT_C0807002 = "C0807002";
    public static final String EVENT_C0606001 = "C0606001";
    public static final String EVENT_C3504001 = "C3504001";
    public static final String EVENT_C1404003 = "C1404003";
    /**
     * C1101001 and C1101002 each have a _2 alias later in the class, and so do C1102001, C1102002,
     * C1103001, C1103002, C1104001 and C1105001. Values beginning C11 account for half of the
     * sixteen suffixed fields.
     */
    public static final String EVENT_C1101001 = "C1101001";
    public static final String EVENT_C0226005 = "C0226005";
    public static final String EVENT_C4702003 = "C4702003";
    public static final String EVENT_C0229002 = "C0229002";
    /**
     * C02001 is six characters long. In a string sort it comes after C0200 and before C0201001,
     * since at the sixth character its '1' exceeds the '0' of C0201001. Its digit part, read as a
     * number, gives 2001, far below every seven-digit value.
     */
    public static final String EVENT_C02001 = "C02001";
    public static final String EVENT_C0702004 = "C0702004";
    public static final String EVENT_C02050010 = "C02050010";
    public static final String EVENT_C0909002 = "C0909002";
    public static final String EVENT_C0807003 = "C0807003";
    public static final String EVENT_C0606002 = "C0606002";
    public static final String EVENT_C3504002 = "C3504002";
    public static final String EVENT_C1405002 = "C1405002";
    public static final String EVENT_C1101002 = "C1101002";
    public static final String EVENT_C0226006 = "C0226006";
    public static final String EVENT_C0906003 = "C0906003";
    public static final String EVENT_C0229003 = "C0229003";
    /**
     * C072001 has seven characters, like C070905 further on, one fewer than the common form. A
     * check for exactly C plus seven digits would turn both away, while a check for C followed by
     * any digits would accept them.
     */
    public static final String EVENT_C072001 = "C072001";
    public static final String EVENT_C0703002 = "C0703002";
    public static final String EVENT_C02050011 = "C02050011";
    public static final String EVENT_C0907001 = "C0907001";
    public static final String EVENT_C0807004 = "C0807004";
    public static final String EVENT_C0101014 = "C0101014";
    public static final String EVENT_C3301009 = "C3301009";
    public static final String EVENT_C1407002 = "C1407002";
    public static final String EVENT_C1102001 = "C1102001";
    public static final String EVENT_C0226007 = "C0226007";
    public static final String EVENT_C0906004 = "C0906004";
    public static final String EVENT_C0229004 = "C0229004";
    public static final String EVENT_C07002 = "C07002";
    public static final String EVENT_C0703003 = "C0703003";
    public static final String EVENT_C02050012 = "C02050012";
    public static final String EVENT_C0909003 = "C0909003";
    public static final String EVENT_C0807005 = "C0807005";
    public static final String EVENT_C2805001 = "C2805001";
    public static final String EVENT_C3601001 = "C3601001";
    public static final String EVENT_C1408002 = "C1408002";
    public static final String EVENT_C1103002 = "C1103002";
    public static final String EVENT_C0226008 = "C0226008";
    public static final String EVENT_C4204001 = "C4204001";
    public static final String EVENT_C3905001 = "C3905001";
    public static final String EVENT_C1703008 = "C1703008";
    public static final String EVENT_C0705001 = "C0705001";
    public static final String EVENT_C02050013 = "C02050013";
    public static final String EVENT_C0904004 = "C0904004";
    public static final String EVENT_C0807006 = "C0807006";
    public static final String EVENT_C2805002 = "C2805002";
    public static final String EVENT_C3601002 = "C3601002";
    public static final String EVENT_C1703005 = "C1703005";
    public static final String EVENT_C1103001 = "C1103001";
    public static final String EVENT_C0226009 = "C0226009";
    public static final String EVENT_C4304001 = "C4304001";
    public static final String EVENT_C3905002 = "C3905002";
    /**
     * In a string sort C11101 follows every value beginning C110, including the seven-digit
     * C1101001 to C1106001, and precedes C1201001, because it differs from those at the fourth and
     * third characters respectively.
     */
    public static final String EVENT_C11101 = "C11101";
    public static final String EVENT_C1001001 = "C1001001";
    /**
     * C1104001 is the value of this field and also of EVENT_C1104001_2, declared a little further
     * down.
     */
    public static final String EVENT_C1104001 = "C1104001";
    public static final String EVENT_C0904005 = "C0904005";
    public static final String EVENT_C0807007 = "C0807007";
    public static final String EVENT_C3301005 = "C3301005";
    public static final String EVENT_C3601003 = "C3601003";
    public static final String EVENT_C1703006 = "C1703006";
    public static final String EVENT_C1102002 = "C1102002";
    public static final String EVENT_C0916001 = "C0916001";
    public static final String EVENT_C4304002 = "C4304002";
    public static final String EVENT_C3905003 = "C3905003";
    public static final String EVENT_C0205006 = "C0205006";
    public static final String EVENT_C1406001 = "C1406001";
    public static final String EVENT_C0904006 = "C0904006";
    public static final String EVENT_C0807008 = "C0807008";
    public static final String EVENT_C3301006 = "C3301006";
    public static final String EVENT_C3601004 = "C3601004";
    public static final String EVENT_C1704003 = "C1704003";
    /**
     * The _2 suffix marks a second field whose literal equals an earlier one, here C1104001. Both
     * fields are constant expressions with equal content, so a switch statement cannot list both
     * as case labels, because the compiler rejects duplicate case constants. A map keyed by these
     * values also holds a single entry for the pair.
     */
    public static final String EVENT_C1104001_2 = "C1104001";
    public static final String EVENT_C0916002 = "C0916002";
    public static final String EVENT_C4305001 = "C4305001";
    public static final String EVENT_C0810004 = "C0810004";
    public static final String EVENT_C0205007 = "C0205007";
    public static final String EVENT_C1801001 = "C1801001";
    public static final String EVENT_C0906001 = "C0906001";
    public static final String EVENT_C0807009 = "C0807009";
    public static final String EVENT_C3301007 = "C3301007";
    public static final String EVENT_C3601005 = "C3601005";
    public static final String EVENT_C3701001 = "C3701001";
    public static final String EVENT_C1105001 = "C1105001";
    public static final String EVENT_C0916003 = "C0916003";
    public static final String EVENT_C4404001 = "C4404001";
    public static final String EVENT_C5101001 = "C5101001";
    public static final String EVENT_C0101001 = "C0101001";
    public static final String EVENT_C0205008 = "C0205008";
    public static final String EVENT_C1801002 = "C1801002";
    public static final String EVENT_C0910001 = "C0910001";
    public static final String EVENT_C0807010 = "C0807010";
    public static final String EVENT_C3301008 = "C3301008";
    public static final String EVENT_C1903003 = "C1903003";
    public static final String EVENT_C3701002 = "C3701002";
    public static final String EVENT_C1105002 = "C1105002";
    public static final String EVENT_C0916004 = "C0916004";
    public static final String EVENT_C4404002 = "C4404002";
    public static final String EVENT_C5101002 = "C5101002";
    public static final String EVENT_C0101002 = "C0101002";
    /**
     * This field has the same value as EVENT_C1101001. Code that counts or groups events by ID
     * puts events sent under either name into the one key, C1101001.
     */
    public static final String EVENT_C1101001_2 = "C1101001";
    /**
     * This is an alias of EVENT_C1103002, declared apart from it. A change to one literal has to
     * be made to the other by hand to keep the two equal.
     */
    public static final String EVENT_C1103002_2 = "C1103002";
    public static final String EVENT_C0908001 = "C0908001";
    public static final String EVENT_C0807011 = "C0807011";
    public static final String EVENT_C3401003 = "C3401003";
    public static final String EVENT_C1903004 = "C1903004";
    public static final String EVENT_C3801001 = "C3801001";
    public static final String EVENT_C1105003 = "C1105003";
    public static final String EVENT_C1403006 = "C1403006";
    public static final String EVENT_C4405001 = "C4405001";
    /**
     * C5001010 reappears once, as EVENT_C5001010_2. The C5003007 group, by contrast, has four
     * aliases.
     */
    public static final String EVENT_C5001010 = "C5001010";
    public static final String EVENT_C0201001 = "C0201001";
    public static final String EVENT_C0208002 = "C0208002";
    public static final String EVENT_C1103003 = "C1103003";
    public static final String EVENT_C0913001 = "C0913001";
    public static final String EVENT_C0807012 = "C0807012";
    public static final String EVENT_C0202002 = "C0202002";
    public static final String EVENT_C0708001 = "C0708001";
    public static final String EVENT_C3801002 = "C3801002";
    public static final String EVENT_C0206003 = "C0206003";
    public static final String EVENT_C0103001 = "C0103001";
    public static final String EVENT_C4501002 = "C4501002";
    /**
     * C5003007 is also carried by EVENT_C5003007_2 through EVENT_C5003007_5. These five names all
     * yield one ID, and an equals check against any of them matches the same incoming strings.
     */
    public static final String EVENT_C5003007 = "C5003007";
    public static final String EVENT_C0301001 = "C0301001";
    public static final String EVENT_C0211001 = "C0211001";
    public static final String EVENT_C1603001 = "C1603001";
    public static final String EVENT_C0914001 = "C0914001";
    public static final String EVENT_C0807013 = "C0807013";
    public static final String EVENT_C0806002 = "C0806002";
    public static final String EVENT_C0708002 = "C0708002";
    public static final String EVENT_C3801003 = "C3801003";
    public static final String EVENT_C0206004 = "C0206004";
    public static final String EVENT_C0213003 = "C0213003";
    public static final String EVENT_C4801001 = "C4801001";
    public static final String EVENT_C5004003 = "C5004003";
    public static final String EVENT_C0401001 = "C0401001";
    public static final String EVENT_C0211002 = "C0211002";
    /**
     * C1901001 has an alias, EVENT_C1901001_2, near the end of the class. Either name can be used
     * wherever this ID is required, with identical results.
     */
    public static final String EVENT_C1901001 = "C1901001";
    public static final String EVENT_C0903003 = "C0903003";
    /**
     * C08070014 has nine characters while the nearby C0807013 and C0807015 have eight. In a plain
     * string sort it falls between C0807001 and C0807002: it shares the first eight characters
     * with C0807001 and is longer, and at the eighth character its '1' is below the '2' of
     * C0807002.
     */
    public static final String EVENT_C08070014 = "C08070014";
    public static final String EVENT_C0806003 = "C0806003";
    public static final String EVENT_C0708003 = "C0708003";
    public static final String EVENT_C1409002 = "C1409002";
    public static final String EVENT_C0206005 = "C0206005";
    public static final String EVENT_C0213004 = "C0213004";
    public static final String EVENT_C4802001 = "C4802001";
    public static final String EVENT_C1410001 = "C1410001";
    public static final String EVENT_C0601001 = "C0601001";
    public static final String EVENT_C0601003 = "C0601003";
    public static final String EVENT_C0701007 = "C0701007";
    public static final String EVENT_C0912001 = "C0912001";
    public static final String EVENT_C0807015 = "C0807015";
    public static final String EVENT_C0806004 = "C0806004";
    public static final String EVENT_C0708004 = "C0708004";
    public static final String EVENT_C3901001 = "C3901001";
    public static final String EVENT_C0607001 = "C0607001";
    public static final String EVENT_C0213005 = "C0213005";
    public static final String EVENT_C4901001 = "C4901001";
    public static final String EVENT_C1410002 = "C1410002";
    public static final String EVENT_C0601002 = "C0601002";
    public static final String EVENT_C0604001 = "C0604001";
    public static final String EVENT_C0701008 = "C0701008";
    /**
     * This is a second name for C1105001. Matching an incoming ID against either field accepts
     * exactly the same strings, so code that handles this ID needs only one branch for the pair.
     */
    public static final String EVENT_C1105001_2 = "C1105001";
    public static final String EVENT_C0807016 = "C0807016";
    public static final String EVENT_C0806005 = "C0806005";
    public static final String EVENT_C0708005 = "C0708005";
    public static final String EVENT_C3902001 = "C3902001";
    public static final String EVENT_C0607002 = "C0607002";
    public static final String EVENT_C0213006 = "C0213006";
    public static final String EVENT_C4902001 = "C4902001";
    public static final String EVENT_C0703005 = "C0703005";
    public static final String EVENT_C0701001 = "C0701001";
    public static final String EVENT_C0702006 = "C0702006";
    public static final String EVENT_C0707001 = "C0707001";
    public static final String EVENT_C0701006 = "C0701006";
    public static final String EVENT_C0807017 = "C0807017";
    public static final String EVENT_C0806006 = "C0806006";
    public static final String EVENT_C0708006 = "C0708006";
    public static final String EVENT_C0101004 = "C0101004";
    public static final String EVENT_C0607003 = "C0607003";
    public static final String EVENT_C0213007 = "C0213007";
    public static final String EVENT_C5001001 = "C5001001";
    public static final String EVENT_C0702008 = "C0702008";
    public static final String EVENT_C0702001 = "C0702001";
    public static final String EVENT_C0703004 = "C0703004";
    public static final String EVENT_C0806001 = "C0806001";
    public static final String EVENT_C0701003 = "C0701003";
    public static final String EVENT_C1206002 = "C1206002";
    public static final String EVENT_C0806007 = "C0806007";
    public static final String EVENT_C0709001 = "C0709001";
    public static final String EVENT_C0220001 = "C0220001";
    public static final String EVENT_C0607004 = "C0607004";
    public static final String EVENT_C0213008 = "C0213008";
    public static final String EVENT_C5001002 = "C5001002";
    public static final String EVENT_C0702009 = "C0702009";
    public static final String EVENT_C0702002 = "C0702002";
    public static final String EVENT_C1201001 = "C1201001";
    public static final String EVENT_C0807001 = "C0807001";
    public static final String EVENT_C0701011 = "C0701011";
    public static final String EVENT_C0705003 = "C0705003";
    public static final String EVENT_C0806008 = "C0806008";
    public static final String EVENT_C0709002 = "C0709002";
    public static final String EVENT_C0222001 = "C0222001";
    public static final String EVENT_C0608001 = "C0608001";
    public static final String EVENT_C0214004 = "C0214004";
    public static final String EVENT_C5001003 = "C5001003";
    public static final String EVENT_C0702010 = "C0702010";
    public static final String EVENT_C0801001 = "C0801001";
    public static final String EVENT_C1201002 = "C1201002";
    public static final String EVENT_C0808001 = "C0808001";
    public static final String EVENT_C2101001 = "C2101001";
    public static final String EVENT_C2801001 = "C2801001";
    public static final String EVENT_C0806009 = "C0806009";
    public static final String EVENT_C0709003 = "C0709003";
    public static final String EVENT_C0224001 = "C0224001";
    public static final String EVENT_C0609001 = "C0609001";
    public static final String EVENT_C0214005 = "C0214005";
    public static final String EVENT_C5001004 = "C5001004";
    public static final String EVENT_C0702011 = "C0702011";
    public static final String EVENT_C0901001 = "C0901001";
    public static final String EVENT_C0402001 = "C0402001";
    public static final String EVENT_C0809001 = "C0809001";
    public static final String EVENT_C2102001 = "C2102001";
    public static final String EVENT_C2802001 = "C2802001";
    public static final String EVENT_C0806010 = "C0806010";
    public static final String EVENT_C0709004 = "C0709004";
    public static final String EVENT_C0713001 = "C0713001";
    public static final String EVENT_C0609002 = "C0609002";
    public static final String EVENT_C3103001 = "C3103001";
    public static final String EVENT_C5001005 = "C5001005";
    public static final String EVENT_C3104001 = "C3104001";
    public static final String EVENT_C0903001 = "C0903001";
    public static final String EVENT_C0403001 = "C0403001";
    public static final String EVENT_C1708001 = "C1708001";
    public static final String EVENT_C2103001 = "C2103001";
    public static final String EVENT_C2802002 = "C2802002";
    public static final String EVENT_C0806011 = "C0806011";
    /**
     * C070905 has seven characters. In a string sort it follows every value beginning C0709, since
     * its seventh character '5' exceeds their '0'. It precedes C0710001, where the fourth
     * character '0' is below '1'.
     */
    public static final String EVENT_C070905 = "C070905";
    public static final String EVENT_C0701015 = "C0701015";
    public static final String EVENT_C0609003 = "C0609003";
    public static final String EVENT_C0227001 = "C0227001";
    public static final String EVENT_C5002001 = "C5002001";
    public static final String EVENT_C1411001 = "C1411001";
    public static final String EVENT_C0102001 = "C0102001";
    public static final String EVENT_C0404001 = "C0404001";
    public static final String EVENT_C0208003 = "C0208003";
    /**
     * This field is an alias of EVENT_C0217001. Because the compiler inlines both literals, a
     * caller compiled before a change to either field keeps sending the older string until that
     * caller is rebuilt.
     */
    public static final String EVENT_C0217001_2 = "C0217001";
    public static final String EVENT_C2803001 = "C2803001";
    public static final String EVENT_C0806012 = "C0806012";
    public static final String EVENT_C0709006 = "C0709006";
    public static final String EVENT_C0810002 = "C0810002";
    public static final String EVENT_C0206006 = "C0206006";
    public static final String EVENT_C0227002 = "C0227002";
    public static final String EVENT_C5002002 = "C5002002";
    public static final String EVENT_C1411002 = "C1411002";
    public static final String EVENT_C0203001 = "C0203001";
    public static final String EVENT_C0701004 = "C0701004";
    public static final String EVENT_C0213001 = "C0213001";
    /**
     * This field holds C0216002 a second time. Anything that collects these fields by reflection
     * sees two names with one value, so a uniqueness check on the values has to allow for the
     * suffixed aliases.
     */
    public static final String EVENT_C0216002_2 = "C0216002";
    public static final String EVENT_C2901001 = "C2901001";
    public static final String EVENT_C0806013 = "C0806013";
    public static final String EVENT_C0709007 = "C0709007";
    public static final String EVENT_C0810003 = "C0810003";
    public static final String EVENT_C0607005 = "C0607005";
    public static final String EVENT_C0915001 = "C0915001";
    public static final String EVENT_C5002003 = "C5002003";
    public static final String EVENT_C1703007 = "C1703007";
    public static final String EVENT_C0803001 = "C0803001";
    /**
     * This field is an alias of EVENT_C1101002 and the counterpart of EVENT_C1101001_2 declared
     * earlier.
     */
    public static final String EVENT_C1101002_2 = "C1101002";
    public static final String EVENT_C0213002 = "C0213002";
    public static final String EVENT_C1703002 = "C1703002";
    public static final String EVENT_C3001001 = "C3001001";
    public static final String EVENT_C0806014 = "C0806014";
    public static final String EVENT_C0709008 = "C0709008";
    public static final String EVENT_C0812001 = "C0812001";
    public static final String EVENT_C0610001 = "C0610001";
    public static final String EVENT_C0607006 = "C0607006";
    public static final String EVENT_C5003001 = "C5003001";
    /**
     * It holds C5001010, the same literal as EVENT_C5001010.
     */
    public static final String EVENT_C5001010_2 = "C5001010";
    public static final String EVENT_C0904001 = "C0904001";
    /**
     * C1102001 here and C1102002 below each appear a second time under the _2 suffix, and only
     * their names differ from the earlier fields.
     */
    public static final String EVENT_C1102001_2 = "C1102001";
    public static final String EVENT_C0214001 = "C0214001";
    public static final String EVENT_C1703003 = "C1703003";
    public static final String EVENT_C3001002 = "C3001002";
    public static final String EVENT_C0806015 = "C0806015";
    public static final String EVENT_C0709009 = "C0709009";
    public static final String EVENT_C0812002 = "C0812002";
    public static final String EVENT_C0610002 = "C0610002";
    public static final String EVENT_C0607007 = "C0607007";
    public static final String EVENT_C5003002 = "C5003002";
    /**
     * The suffix counts repeats of the value: EVENT_C5003007 is the first, this field is the
     * second, and _3, _4 and _5 follow at regular spacing below. A further repeat of this value
     * would take _6 under the same scheme.
     */
    public static final String EVENT_C5003007_2 = "C5003007";
    public static final String EVENT_C0905001 = "C0905001";
    public static final String EVENT_C1102002_2 = "C1102002";
    public static final String EVENT_C0214002 = "C0214002";
    public static final String EVENT_C0701012 = "C0701012";
    public static final String EVENT_C3001003 = "C3001003";
    public static final String EVENT_C0806016 = "C0806016";
    public static final String EVENT_C0710001 = "C0710001";
    public static final String EVENT_C0812003 = "C0812003";
    public static final String EVENT_C0610003 = "C0610003";
    public static final String EVENT_C0607008 = "C0607008";
    public static final String EVENT_C5003003 = "C5003003";
    /**
     * This is the third field with the literal C5003007.
     */
    public static final String EVENT_C5003007_3 = "C5003007";
    public static final String EVENT_C0701002 = "C0701002";
    public static final String EVENT_C1102003 = "C1102003";
    public static final String EVENT_C0214003 = "C0214003";
    public static final String EVENT_C2201001 = "C2201001";
    public static final String EVENT_C3001004 = "C3001004";
    public static final String EVENT_C0806017 = "C0806017";
    public static final String EVENT_C0710002 = "C0710002";
    public static final String EVENT_C0813001 = "C0813001";
    public static final String EVENT_C0610004 = "C0610004";
    public static final String EVENT_C0607009 = "C0607009";
    public static final String EVENT_C5003004 = "C5003004";
    /**
     * This is the fourth field with C5003007, equal to the first by == as well as by equals.
     */
    public static final String EVENT_C5003007_4 = "C5003007";
    public static final String EVENT_C0702003 = "C0702003";
    /**
     * This field is an alias of EVENT_C1103001.
     */
    public static final String EVENT_C1103001_2 = "C1103001";
    public static final String EVENT_C0704004 = "C0704004";
    public static final String EVENT_C2201002 = "C2201002";
    public static final String EVENT_C3001005 = "C3001005";
    public static final String EVENT_C0806018 = "C0806018";
    public static final String EVENT_C0710003 = "C0710003";
    public static final String EVENT_C0813002 = "C0813002";
    public static final String EVENT_C0610005 = "C0610005";
    public static final String EVENT_C0607010 = "C0607010";
    public static final String EVENT_C5003005 = "C5003005";
    /**
     * This is the fifth field holding C5003007. Deleting any one of the five leaves the others and
     * their value unchanged, but callers that named the deleted field will no longer compile.
     */
    public static final String EVENT_C5003007_5 = "C5003007";
    public static final String EVENT_C0202001 = "C0202001";
    public static final String EVENT_C1202001 = "C1202001";
    public static final String EVENT_C1709001 = "C1709001";
    public static final String EVENT_C2201003 = "C2201003";
    public static final String EVENT_C3001006 = "C3001006";
    public static final String EVENT_C0806019 = "C0806019";
    public static final String EVENT_C0710004 = "C0710004";
    public static final String EVENT_C0813005 = "C0813005";
    public static final String EVENT_C0814001 = "C0814001";
    public static final String EVENT_C0609004 = "C0609004";
    public static final String EVENT_C5003006 = "C5003006";
    public static final String EVENT_C0918001 = "C0918001";
    public static final String EVENT_C0204001 = "C0204001";
    public static final String EVENT_C1202002 = "C1202002";
    public static final String EVENT_C0215001 = "C0215001";
    public static final String EVENT_C2202001 = "C2202001";
    public static final String EVENT_C3001007 = "C3001007";
    public static final String EVENT_C0806020 = "C0806020";
    public static final String EVENT_C0710005 = "C0710005";
    public static final String EVENT_C0813003 = "C0813003";
    public static final String EVENT_C0814002 = "C0814002";
    public static final String EVENT_C0606003 = "C0606003";
    public static final String EVENT_C5004001 = "C5004001";
    public static final String EVENT_C1106001 = "C1106001";
    public static final String EVENT_C0204002 = "C0204002";
    public static final String EVENT_C1203001 = "C1203001";
    public static final String EVENT_C0701009 = "C0701009";
    public static final String EVENT_C2202002 = "C2202002";
    public static final String EVENT_C3001008 = "C3001008";
    public static final String EVENT_C0808002 = "C0808002";
    public static final String EVENT_C0712001 = "C0712001";
    /**
     * This field holds C1901001 again under the _2 name. It is the last suffixed alias in the
     * class.
     */
    public static final String EVENT_C1901001_2 = "C1901001";
    public static final String EVENT_C0814003 = "C0814003";
    public static final String EVENT_C0611001 = "C0611001";
    public static final String EVENT_C5004002 = "C5004002";
    /**
     * C3301012, and C3301013 further below, extend the C3301 run that begins far above. They
     * differ only in their last two digits, so a typo there yields a different, equally
     * well-formed ID with no compile-time error.
     */
    public static final String EVENT_C3301012 = "C3301012";
    public static final String EVENT_C0204003 = "C0204003";
    public static final String EVENT_C1302001 = "C1302001";
    public static final String EVENT_C0701010 = "C0701010";
    public static final String EVENT_C2203001 = "C2203001";
    public static final String EVENT_C0701013 = "C0701013";
    public static final String EVENT_C0808003 = "C0808003";
    public static final String EVENT_C0712002 = "C0712002";
    public static final String EVENT_C0223001 = "C0223001";
    public static final String EVENT_C0814004 = "C0814004";
    public static final String EVENT_C0611002 = "C0611002";
    public static final String EVENT_C5005001 = "C5005001";
    public static final String EVENT_C3301013 = "C3301013";
    /**
     * In a string sort C0205001 comes first, then C02050010 to C02050019, then C0205002, and then
     * C02050020. The nine-character values share their first eight characters with C0205001 or
     * C0205002 and are longer, so each sorts directly after the shorter value it extends.
     */
    public static final String EVENT_C0205001 = "C0205001";
    public static final String EVENT_C1401001 = "C1401001";
    public static final String EVENT_C1202003 = "C1202003";
    public static final String EVENT_C2301001 = "C2301001";
    public static final String EVENT_C2803002 = "C2803002";
    public static final String EVENT_C0808004 = "C0808004";
    public static final String EVENT_C0712003 = "C0712003";
    public static final String EVENT_C3903001 = "C3903001";
    public static final String EVENT_C0814005 = "C0814005";
    public static final String EVENT_C0228001 = "C0228001";
    public static final String EVENT_C5005002 = "C5005002";
    public static final String EVENT_C1302002 = "C1302002";
    public static final String EVENT_C0205002 = "C0205002";
    public static final String EVENT_C1402001 = "C1402001";
    public static final String EVENT_C1204001 = "C1204001";
    public static final String EVENT_C2401001 = "C2401001";
    public static final String EVENT_C2803003 = "C2803003";
    public static final String EVENT_C0808005 = "C0808005";
    public static final String EVENT_C0712004 = "C0712004";
    public static final String EVENT_C3902002 = "C3902002";
    public static final String EVENT_C0814006 = "C0814006";
    public static final String EVENT_C0228002 = "C0228002";
    public static final String EVENT_C5005003 = "C5005003";
    /**
     * C1303001 is the last field in the class. A new ID can be appended after it, taking a suffix
     * only if its value already has a field here.
     */
    public static final String EVENT_C1303001 = "C1303001";
}
