package app.common.core.event.pay;

/** Posted on the app's bus when a payment ends; 9000 is the success code. */
public class PayResultEvent {
    private final int resultCode;

    /**
     * The code is kept as given; readers compare it with 9000.
     */
    public PayResultEvent(int resultCode) {
        this.resultCode = resultCode;
    }

    public int getResultCode() {
        return resultCode;
    }
}
