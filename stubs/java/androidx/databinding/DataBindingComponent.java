// Stand-in for the Android data-binding runtime (androidx.databinding:databinding-runtime), which no
// registry here serves. The generator normally writes this per app; the app has no instance adapters.
package androidx.databinding;

/**
 * Handed to every binding; carries no adapters here.
 */
public interface DataBindingComponent {
}
