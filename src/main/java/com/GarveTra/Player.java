/*
 * Holds one player's position, stats, flags and 16 inventory slots, and converts them to and from
 * bytes with Java's big-endian DataOutputStream and DataInputStream. The layout is five floats,
 * three ints, five booleans, then 16 id/count short pairs, 101 bytes in total. writetobytes and
 * readfrombytes must keep the same field order. The inner bytes class writes its own little-endian
 * format, separate from the other two methods.
 */
package com.GarveTra;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

public class Player {
    /**
     * px starts at 2048 only when the no-argument constructor is used.
     */
    float px = 2048;
    float py;
    float hp = 40;
    float xp = 40;
    float fp = 0;
    int wear = 0;
    int carry = 0;
    int fm = 0;
    /**
     * inv holds item ids and invc the counts, as parallel arrays indexed by slot.
     */
    short[] inv = new short[16],invc = new short[16];
    boolean go,u,d,l,r;
    float xv,yv;
    Player(float x, float y){
        px = x;
        py = y;
    }
    Player(){}
    void readfrombytes(byte[] buf,int start){
        try {
            byte[] source = new byte[200];
            // Exactly 200 bytes are copied, so buf needs start+200 bytes; a shorter buffer throws
            // before any field is set, and the exception is only logged.
            for (int i = 0; i < 200; i++) source[i] = buf[start + i];
            DataInputStream dis = new DataInputStream(new ByteArrayInputStream(source));
            // Fields are read in place, so a failure partway leaves the earlier ones updated.
            px = dis.readFloat(); py = dis.readFloat();
            hp = dis.readFloat(); xp = dis.readFloat();
            fp = dis.readFloat();
            wear = dis.readInt();
            carry = dis.readInt();
            fm = dis.readInt();
            go = dis.readBoolean();
            u = dis.readBoolean();
            d = dis.readBoolean();
            l = dis.readBoolean();
            r = dis.readBoolean();
            for (int i = 0; i < 16; i++) {
                inv[i] = dis.readShort();
                invc[i] = dis.readShort();
            }
        }catch (Exception e){
            Log.e("rfb err",e.toString());
        }
    }
    void writetobytes(byte[] data,int start){
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(200);
            DataOutputStream dos = new DataOutputStream(byteArrayOutputStream);
            dos.writeFloat(px); dos.writeFloat(py);
            dos.writeFloat(hp); dos.writeFloat(xp);
            dos.writeFloat(fp);
            dos.writeInt(wear);
            dos.writeInt(carry);
            dos.writeInt(fm);
            dos.writeBoolean(go);
            dos.writeBoolean(u);
            dos.writeBoolean(d);
            dos.writeBoolean(l);
            dos.writeBoolean(r);
            for (int i = 0; i < 16; i++) {
                dos.writeShort(inv[i]);
                dos.writeShort(invc[i]);
            }
            byte[] source = byteArrayOutputStream.toByteArray();
            // Only the 101 serialized bytes are copied; data beyond start+101 keeps its old
            // contents.
            for(int i = 0; i<source.length; i++)data[start+i]=source[i];
        }catch (Exception e){
            Log.e("wtb err",e.toString());
        }
    }
    /**
     * A fixed-size writer with no growth: i advances by the bytes written, and going past size
     * throws.
     */
    class bytes{
        int size;
        byte[] buf;
        // i is the write position, j the read position
        int i,j;
        bytes(int l){
            size = l;
            buf = new byte[size];
            i=0;j=0;
        }
        void readInt(){
            byte a=buf[j],b=buf[j+1],c=buf[j+2],d=buf[j+3];
        }
        void write(byte b){
            buf[i] = b;
            i+=1;
        };
        void write(float f){
            int b=Float.floatToIntBits(f);
            // Least significant byte first, so 0x01020304 is stored as 04 03 02 01.
            buf[i] = (byte) (b & 0xff);
            buf[i+1] = (byte) (b >> 8 & 0xff);
            buf[i+2] = (byte) (b >> 16 & 0xff);
            buf[i+3] = (byte) (b >> 24 & 0xff);
            i+=4;
        };
        void write(int b){
            buf[i] = (byte) (b & 0xff);
            buf[i+1] = (byte) (b >> 8 & 0xff);
            buf[i+2] = (byte) (b >> 16 & 0xff);
            buf[i+3] = (byte) (b >> 24 & 0xff);
            i+=4;
        };
        void write(boolean b){
            buf[i] = b?(byte)1:0;
            i+=1;
        };
        // packs each item id and count as one int, both taken as unsigned
        void write(short[] ids,short[] counts){
            int id;
            // This loop's i hides the field i, but write(int) still advances the field i.
            for(int i=0;i<16;i++){
                id = ids[i];if(id<0)id+=65536; int count = counts[i];if(count<0)count+=65536;
                // The id lands in the high 16 bits and the count in the low 16; for example, id -1
                // with count 3 wraps to 0xFFFF0003.
                write(65536*id+count);
            }
        };
    }
}
