/*
 * Growable byte array that appends raw bytes, strings, and big-endian ints and longs, and counts
 * how many bytes are filled. It can also overwrite bytes in place or replace its content with a
 * gunzipped copy. Only the first used bytes of the backing array are content; the rest is spare
 * capacity.
 */
package com.gallerel.ttgz.utils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.zip.GZIPInputStream;

/**
 * A byte buffer can be used to append byte[] or byte continuously.
 * The backing array grows as needed.
 */
public class ByteBuffer {
	byte[] bytes;
	/**
	 * Count of valid bytes, at most bytes.length. The int-size constructor leaves it at its
	 * default of zero.
	 */
	int used;
	public ByteBuffer(){
		bytes = new byte[1024];
		used = 0;
	}

	public ByteBuffer(int size){
		bytes = new byte[size];
	}
	public ByteBuffer append(byte[] b){
		return append(b,0,b.length);
	}
	public ByteBuffer append(String s){
		return append(s.getBytes());
	}
	public ByteBuffer append(String s,String charset) throws Exception{
		return append(s.getBytes(charset));
	}
	public ByteBuffer append(byte[] b,int begin,int len){
		if(b==null)
			return this;
		// The new array holds the needed size plus half the old capacity. For example, capacity 4
		// holding 3 bytes, plus 3 more, gives 6 + 2 = 8.
		if(bytes.length < used+len){
			//allocate new space
			byte[] bb = new byte[used+len+(bytes.length>>1)];
			copy(bytes,bb,0,used,0);
			bytes = bb;
		}
		copy(b,bytes,begin,len,used);
		used += len;
		return this;
	}
	public ByteBuffer append(byte b){
		if(bytes.length < used+1){
			//allocate new space
			byte[] bb = new byte[used+1+(bytes.length>>1)];
			copy(bytes,bb,0,used,0);
			bytes = bb;
		}
		bytes[used] = b;
		used++;
		return this;
	}
	/**
	 * Writes the int as four bytes, most significant first, so 258 becomes 0, 0, 1, 2.
	 */
	public ByteBuffer append(int i){
		byte b;
		b = (byte)(i >> 24);
		append(b);
		b = (byte)(i>>16 & 0xFF);
		append(b);
		b = (byte)(i>>8 & 0xFF);
		append(b);
		b = (byte)(i&0xFF);
		append(b);
		return this;
	}
	private final void copy(byte[] from,byte[] to,int begin,int len,int start){
		for (int i = 0; i < len; i++) {
			to[start+i] = from[i+begin];
		}
	}
	
	/**
	 * Returns the backing array itself. Its length is the capacity, not length(), and bytes past
	 * used are not content.
	 */
	public byte[] array(){
		return bytes;
	}
	public String toString(String encoding) throws UnsupportedEncodingException{
		return new String(bytes,0,used,encoding);
	}
	public String toString(){
		return new String(bytes,0,used);
	}
	public String toString(int size,String encoding) throws UnsupportedEncodingException{
		return new String(bytes,0,used<=size?used:size,encoding);
	}
	public int length(){
		return used;
	}
	public static void main(String[] argv){
		byte[] b = new byte[1024];
		for (int i = 0; i < 3; i++) {
			b[i] =99;
		}
		ByteBuffer bb = new ByteBuffer(4);
		bb.append(b,0,3).append(b,0,3);
		System.out.print(bb.toString());
	}
	
	/**
	 * unzip current buffer and replace its content with the unzipped content.
	 */
	public void ungzip() throws IOException{
		// Reads the whole backing array as gzip data, then adopts the new buffer's array and
		// count.
		ByteArrayInputStream bIn = new ByteArrayInputStream(bytes);
		GZIPInputStream gIn = new GZIPInputStream(bIn);
		ByteBuffer bb = new ByteBuffer(bytes.length*2);
		
		byte[] bs = new byte[1024];
		int len ;
		try {
			while((len = gIn.read(bs,0,bs.length)) > 0){
				bb.append(bs,0,len);
			}
		} finally {
			gIn.close();
		}
		bytes = bb.bytes;
		used  = bb.used;
	}

	public void append(long l) {
		append((int)(l>>32 & 0xFFFFFFFF));
		append((int)(l & 0xFFFFFFFF));
	}

	public void appendWithLength(String txt, String charset)throws Exception {
		byte[] bb = txt.getBytes(charset);
		append(bb.length);
		this.append(bb);
	}

	/**
	 * Overwrites one position without changing used or growing the array. The position must be
	 * below the capacity, otherwise an Exception is thrown.
	 */
	public ByteBuffer update(byte b, int at) throws Exception {
		if(bytes.length < at+1){
			throw new Exception("the length < position "+at);
		}
		bytes[at] = b;
		return this;
	}
	/**
	 * Big-endian counterpart of append(int), written at a fixed position. The four bytes from at
	 * to at+3 are written one by one, so a failure on a later byte leaves the earlier ones already
	 * changed.
	 */
	public ByteBuffer update(int i,int at) throws Exception{
		byte b;
		b = (byte)(i >> 24);
		update(b,at);
		b = (byte)(i>>16 & 0xFF);
		update(b,at+1);
		b = (byte)(i>>8 & 0xFF);
		update(b,at+2);
		b = (byte)(i&0xFF);
		update(b,at+3);
		return this;
	}
}
