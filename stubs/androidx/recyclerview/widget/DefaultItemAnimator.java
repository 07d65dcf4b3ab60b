// Stand-in for androidx.recyclerview (DefaultItemAnimator): the list's default animator, which animates nothing.
package androidx.recyclerview.widget;

public class DefaultItemAnimator extends SimpleItemAnimator {
}
