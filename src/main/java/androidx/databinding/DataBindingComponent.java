package androidx.databinding;

/**
 * Stands in for the interface that the data-binding compiler generates; this app binds no
 * adapters through a component.
 */
public interface DataBindingComponent {
}
