// Stand-in for the Android Architecture Components (android.arch.lifecycle), written for this project:
// gets the ViewModel of a class from a store, made by the factory the first time.
package android.arch.lifecycle;

import android.app.Application;

public class ViewModelProvider {
    public interface Factory {
        <T extends ViewModel> T create(Class<T> modelClass);
    }

    private final ViewModelStore store;
    private final Factory factory;

    public ViewModelProvider(ViewModelStore store, Factory factory) {
        this.store = store;
        this.factory = factory;
    }

    public <T extends ViewModel> T get(Class<T> modelClass) {
        String key = modelClass.getName();
        ViewModel vm = store.get(key);
        if (modelClass.isInstance(vm)) return modelClass.cast(vm);
        T created = factory.create(modelClass);
        store.put(key, created);
        return created;
    }

    // AndroidViewModels get the Application, other ViewModels their no-argument constructor.
    public static class AndroidViewModelFactory implements Factory {
        private final Application application;

        public AndroidViewModelFactory(Application application) { this.application = application; }

        public <T extends ViewModel> T create(Class<T> modelClass) {
            try {
                if (AndroidViewModel.class.isAssignableFrom(modelClass)) return modelClass.getConstructor(Application.class).newInstance(application);
                return modelClass.newInstance();
            } catch (Exception e) {
                throw new RuntimeException("Could not make a " + modelClass.getName(), e);
            }
        }
    }
}
