package android.databinding;

/**
 * The component interface that data binding's compiler generates for an app. This app binds no
 * adapters through a component, so it is empty.
 */
public interface DataBindingComponent {
}
