// Stand-in for the pick-and-crop result the code reaches as crop.CropResult: the screen that asked, the
// activity result code and the data (the path of the cropped image).
package crop;

public class CropResult<T, D> {

    private final T context;
    private final int resultCode;
    private final D data;

    public CropResult(T context, int resultCode, D data) {
        this.context = context;
        this.resultCode = resultCode;
        this.data = data;
    }

    public T getContext() {
        return context;
    }

    public int getResultCode() {
        return resultCode;
    }

    public D getData() {
        return data;
    }
}
