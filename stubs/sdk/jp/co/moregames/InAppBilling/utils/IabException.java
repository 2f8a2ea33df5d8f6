// Stand-in for the in-app billing helper's IabException: thrown by a billing call that cannot be made.
package jp.co.moregames.InAppBilling.utils;

public class IabException extends Exception {
    public IabException(String message) {
        super(message);
    }
}
