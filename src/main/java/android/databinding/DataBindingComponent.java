package android.databinding;

/**
 * What the data-binding build generates for the app: the component interface of its binding
 * adapters. The app's layouts use no instance binding adapters, so it declares nothing.
 */
public interface DataBindingComponent {
}
