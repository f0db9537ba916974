/*
 * Declares a binder interface for fetching a device identifier, plus a client proxy that talks to
 * a remote IBinder through hand-built Parcel transactions. Each proxy call that reaches the remote
 * side takes a data Parcel and a reply Parcel from the pool, writes the same interface token and
 * sends one numbered transaction. It then reads any exception the remote side returned and
 * recycles both Parcels.
 */
package com.ralvevel.hk.oaid.interfaces;

public interface OaidInterface extends android.os.IInterface {
    String getOAID() ;

    boolean isLimited() ;

    boolean isSupported() ;

    void release() ;

    public abstract static class Stub extends android.os.Binder implements com.ralvevel.hk.oaid.interfaces.OaidInterface {
        public static class Proxy2 implements com.ralvevel.hk.oaid.interfaces.OaidInterface {
            /**
             * The binder that every transaction is sent on; asBinder hands this same object back.
             */
            private android.os.IBinder remote;
            public Proxy2(android.os.IBinder remote) {
                this.remote = remote;
            }
            @Override
            public boolean isLimited() {
                // Answers false locally, without any transaction to the remote side.
                return false;
            }

            @Override
            public boolean isSupported() {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                boolean b = false;
                try {
                    data.writeInterfaceToken("com.bun.lib.MsaIdInterface");
                    remote.transact(2, data, reply, 0);
                    reply.readException();
                    b = (0 == reply.readInt());
                    reply.recycle();
                    data.recycle();
                    return b;
                } catch (Throwable t) {
                    reply.recycle();
                    data.recycle();
                    t.printStackTrace();
                }
                return b;
            }

            @Override
            public void release()  {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.bun.lib.MsaIdInterface");
                    remote.transact(6, _data, _reply, 0);
                    _reply.readException();
                } catch (Throwable e) {
                }
                // Runs after success and after a swallowed failure alike, so the Parcels are
                // recycled on every path.
                _reply.recycle();
                _data.recycle();
            }

            @Override
            public String getOAID() {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                // Stays null when the transaction or the read fails, because the catch below is
                // empty.
                String result = null;
                try {
                    _data.writeInterfaceToken("com.bun.lib.MsaIdInterface");
                    remote.transact(3, _data, _reply, 0);
                    _reply.readException();
                    result = _reply.readString();
                }catch (Throwable e){
                }
                _reply.recycle();
                _data.recycle();
                return result;
            }

            @Override
            public android.os.IBinder asBinder() {
                return remote;
            }
        }
    }
}
