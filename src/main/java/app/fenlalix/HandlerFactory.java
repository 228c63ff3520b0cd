/*
 * Holds one eagerly created factory that maps GET to ReceiveFileOperation, PUT to
 * SecondaryTransferHandler, and any other code to null.
 */
package app.fenlalix;

/**
 * Creates the transfer handler for a type code.
 */
public class HandlerFactory {


    private static HandlerFactory instance = new HandlerFactory();

    private HandlerFactory() {
    }

    public static HandlerFactory getInstance() {
        return(instance);
    }

    public FileOperation  createHandler(TypeCode type) {

        // A null type throws NullPointerException here.
        if (type.equals(TypeCode.GET)) {
            return(new ReceiveFileOperation());
        } else if (type.equals(TypeCode.PUT)) {
            return(new SecondaryTransferHandler());
        }
        return(null);
    }
}
