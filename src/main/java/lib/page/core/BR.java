package lib.page.core;

/** The ids of the data-binding variables of this package's binding layouts. */
public class BR {
    public static final int _all = 0;
    public static final int item = 1;
    public static final int viewModel = 2;
}
