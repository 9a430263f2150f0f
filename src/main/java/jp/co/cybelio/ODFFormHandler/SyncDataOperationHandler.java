/*
 * Base for handlers that exchange data through the abstract writeObject and readObject, with a
 * syncData slot and an optional refSync link to another such handler; the value-carrying
 * doOperation is final and always throws.
 */
package jp.co.cybelio.ODFFormHandler;

abstract class SyncDataOperationHandler extends OperationHandler {

  protected transient Object syncData;
  protected final transient SyncDataOperationHandler refSync;


  protected SyncDataOperationHandler(ODFFormRequestHandler hReq) {
    this(hReq, null);
  }

  protected SyncDataOperationHandler(ODFFormRequestHandler hReq, SyncDataOperationHandler refSync) {
    super(hReq);
    this.refSync = refSync;
  }


  protected final Object doOperation(String query, Object value) {
    return this.callBannedMethod();
  }



  protected abstract void writeObject(Object source);
  protected abstract Object readObject();


}
