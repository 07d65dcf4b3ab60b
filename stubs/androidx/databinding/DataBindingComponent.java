// Stand-in for androidx.databinding:databinding-runtime (DataBindingComponent): no binding adapters are generated here, so it has no members.
package androidx.databinding;

public interface DataBindingComponent {
}
