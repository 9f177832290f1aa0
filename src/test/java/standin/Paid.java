package standin;

/**
 * Test code only: makes the stand-in server count orders as paid, so that a test can reach the
 * pay result screen. The server itself never marks an order paid; its reset undoes this.
 */
public final class Paid {
    private Paid() {
    }

    public static void on(StandInServer server) {
        synchronized (server) {
            server.kinds.paymentsSucceed = true;
        }
    }
}
