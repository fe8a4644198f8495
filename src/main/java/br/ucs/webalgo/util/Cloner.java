/*
 * Makes a deep copy of an object through Java serialization. clone writes source into an in-memory
 * byte array and reads a new object graph back from those bytes, so source and every object it
 * reaches must be Serializable.
 */
package br.ucs.webalgo.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

public class Cloner {
    public static Object clone(Object source) {
        // Stays null when writing or reading fails; the exceptions are logged.
        Object newObject = null;
        ByteArrayOutputStream baoStr;
        ObjectOutputStream ooStr = null;

        try {
            baoStr = new ByteArrayOutputStream();
            ooStr = new ObjectOutputStream(baoStr);

            ooStr.writeObject(source);
            // Flushing pushes the stream's buffered block data into baoStr; without it toByteArray
            // could miss the end of the written object.
            ooStr.flush();

            ByteArrayInputStream bis = new ByteArrayInputStream(baoStr.toByteArray());

            ObjectInputStream in = new ObjectInputStream(bis);
            // readObject builds new instances for the whole graph; objects shared inside source
            // stay shared in the copy, and a null source comes back as null.
            newObject = in.readObject();
        } catch (ClassNotFoundException ex) {
            Logger.getLogger(Cloner.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(Cloner.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            try {
                ooStr.close();
            } catch (IOException ex) {
                Logger.getLogger(Cloner.class.getName()).log(Level.SEVERE, null, ex);
            }
        }

        return newObject;
    }
}
