package androidx.databinding;

/**
 * What the data binding compiler generates for a module without binding adapters: the component
 * carries no adapters, so the interface is empty.
 */
public interface DataBindingComponent {
}
