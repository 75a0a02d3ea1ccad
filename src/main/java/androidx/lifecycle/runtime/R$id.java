/*
 * Holds one generated integer resource ID constant, view_tree_lifecycle_owner, for lookups by
 * field.
 */
package androidx.lifecycle.runtime;

public final class R$id {
    public static final int view_tree_lifecycle_owner = 2131366629;
}
