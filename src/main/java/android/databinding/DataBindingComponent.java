package android.databinding;

/**
 * The component interface the data binding compiler generates for an app: one getter per class
 * holding instance binding adapters. The app's layouts use none, so it has no members.
 */
public interface DataBindingComponent {
}
