// Stand-in for the androidx data-binding runtime (not served): the component handed to bindings.
// No binding adapter here needs an instance, so it has no members.
package androidx.databinding;

public interface DataBindingComponent {
}
