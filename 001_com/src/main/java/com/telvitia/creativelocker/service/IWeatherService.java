/*
 * Binder interface exposing one cross-process call, refreshWeather. WeatherServiceStub is the
 * receiving side: a subclass implements refreshWeather, and onTransact unpacks incoming calls into
 * it. asInterface gives callers either the stub itself, when it lives in the same process, or a
 * WeatherServiceProxy that packs the call into a Parcel and sends it through transact. Both sides
 * must agree on DESCRIPTOR and TRANSACTION_refresh.
 */
package com.telvitia.creativelocker.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IWeatherService extends IInterface {

	void refreshWeather() throws RemoteException;

	public static abstract class WeatherServiceStub extends Binder implements
			IWeatherService {

		private static final String DESCRIPTOR = "com.telvitia.creativelocker.service.IWeatherService";
		static final int TRANSACTION_refresh = IBinder.FIRST_CALL_TRANSACTION + 0;

		/**
		 * Construct the stub and attach it to the interface.
		 */
		public WeatherServiceStub() {
			// Registers this object under DESCRIPTOR, so queryLocalInterface in asInterface finds
			// it in the same process and no proxy is made.
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Cast an IBinder object into an IWeatherService interface, generating a
		 * proxy if needed.
		 */
		public static IWeatherService asInterface(IBinder obj) {
			if ((obj == null)) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof IWeatherService))) {
				return ((IWeatherService) iin);
			}
			return new WeatherServiceProxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
				throws RemoteException {

			switch (code) {
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_refresh: {
				// Throws SecurityException unless the caller first wrote the same interface token.
				data.enforceInterface(DESCRIPTOR);
				this.refreshWeather();
				reply.writeNoException();
				return true;
			}
			}

			return super.onTransact(code, data, reply, flags);
		}

		private static class WeatherServiceProxy implements IWeatherService {

			private IBinder remote;

			WeatherServiceProxy(IBinder remote) {
				this.remote = remote;
			}

			@Override
			public IBinder asBinder() {
				return remote;
			}

			public String getInterfaceDescriptor() {
				return WeatherServiceStub.DESCRIPTOR;
			}

			@Override
			public void refreshWeather() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(WeatherServiceStub.DESCRIPTOR);
					remote.transact(WeatherServiceStub.TRANSACTION_refresh, _data,
							_reply, 0);
					// Rethrows any exception the remote side wrote into the reply; transact flag 0
					// makes the call wait for that reply.
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
		}

	}
}
