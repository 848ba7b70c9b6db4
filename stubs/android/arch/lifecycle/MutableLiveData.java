// Stand-in for the Android Architecture Components (android.arch.lifecycle), written for this project:
// a LiveData whose postValue is public.
package android.arch.lifecycle;

public class MutableLiveData<T> extends LiveData<T> {
    @Override
    public void postValue(T value) {
        super.postValue(value);
    }
}
