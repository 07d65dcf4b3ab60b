package lib.wordbit;

/** The ids of the data-binding variables and properties of the app's binding layouts. */
public class BR {
    public static final int _all = 0;
    public static final int holderItem = 1;
    public static final int model = 2;
    public static final int staticdata = 3;
    public static final int viewModel = 4;
}
