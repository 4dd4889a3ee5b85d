/*
 * Wraps a byte array by reference, without copying it.
 */
package app.item;

public final class RawData {
   	 
	public RawData(byte[] data) {
		bytes = data;
	}
	public byte[] bytes;

}
