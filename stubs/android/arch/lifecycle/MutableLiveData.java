// Stand-in for the Android Architecture Components (android.arch.lifecycle), written for this project:
// a LiveData whose setValue/postValue are public.
package android.arch.lifecycle;

public class MutableLiveData<T> extends LiveData<T> {
    @Override
    public void postValue(T value) {
        super.postValue(value);
    }

    @Override
    public void setValue(T value) {
        super.setValue(value);
    }
}
