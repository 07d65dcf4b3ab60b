package lib.page.core;

/**
 * The figures of the learning statistics screen, as shown: the subtitle (the period), and for each
 * edited list (bookmarks, known, curious = unknown, confuse = uncertain, wrong answers) its total and
 * its change over the period.
 */
public class gc4 {
    private final String subtitle;
    private final String bookmarkTotal;
    private final String bookmarkChange;
    private final String knowTotal;
    private final String knownChange;
    private final String curiousTotal;
    private final String curiousChange;
    private final String confuseTotal;
    private final String confuseChange;
    private final String wronglistTotal;
    private final String wronglistChange;

    public gc4(String subtitle, String bookmarkTotal, String bookmarkChange, String knowTotal, String knownChange,
               String curiousTotal, String curiousChange, String confuseTotal, String confuseChange,
               String wronglistTotal, String wronglistChange) {
        this.subtitle = subtitle;
        this.bookmarkTotal = bookmarkTotal;
        this.bookmarkChange = bookmarkChange;
        this.knowTotal = knowTotal;
        this.knownChange = knownChange;
        this.curiousTotal = curiousTotal;
        this.curiousChange = curiousChange;
        this.confuseTotal = confuseTotal;
        this.confuseChange = confuseChange;
        this.wronglistTotal = wronglistTotal;
        this.wronglistChange = wronglistChange;
    }

    /** bookmarkChange */
    public String a() { return bookmarkChange; }
    /** bookmarkTotal */
    public String b() { return bookmarkTotal; }
    /** subtitle */
    public String c() { return subtitle; }
    /** knownChange */
    public String d() { return knownChange; }
    /** knowTotal */
    public String e() { return knowTotal; }
    /** curiousChange */
    public String i() { return curiousChange; }
    /** curiousTotal */
    public String j() { return curiousTotal; }
    /** confuseChange */
    public String k() { return confuseChange; }
    /** confuseTotal */
    public String l() { return confuseTotal; }
    /** wronglistChange */
    public String m() { return wronglistChange; }
    /** wronglistTotal */
    public String n() { return wronglistTotal; }
}
