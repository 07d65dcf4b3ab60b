// Stand-in for androidx.work (Operation): what an enqueue or cancel call answers; the call has taken effect when it returns.
package androidx.work;

public interface Operation {

    /** The state of the operation: always done here. */
    State getState();

    abstract class State {
        State() {
        }

        public static final class SUCCESS extends State {
            public SUCCESS() {
            }

            @Override
            public String toString() {
                return "SUCCESS";
            }
        }
    }
}
