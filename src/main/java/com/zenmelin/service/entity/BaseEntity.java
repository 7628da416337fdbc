/*
 * Gives serializable entities a deep copy by writing the object into an in-memory Java
 * serialization stream and reading it back. clone delegates to that copy instead of Object.clone,
 * so subclasses need not implement Cloneable. Every field reached from the entity must be
 * serializable, and transient fields come back with default values.
 */
package com.zenmelin.service.entity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * BaseEntity <code>BaseEntity.java</code>
 * @param <T> T
 */
public abstract class BaseEntity<T> implements Serializable{


	private static final long serialVersionUID = 1L;

	/**
	 * 重写Object的clone()方法，进行深度克隆
	 *
	 * @return {@link Object}
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected Object clone() throws CloneNotSupportedException {
		return copyEntity();
	}
	
	/**
	 * 实现对象的深度克隆
	 * 
	 */
	@SuppressWarnings("unchecked")
    public T copyEntity() {  

       ByteArrayOutputStream bas = null;  
       ObjectOutputStream os = null;  
       T newObj = null;
       try {  
           // 序列化  
           bas = new ByteArrayOutputStream();  
           os = new ObjectOutputStream(bas);  
           // A non-serializable field makes this throw NotSerializableException, which is an
           // IOException, so the stack trace is printed and null is returned.
           os.writeObject(this);    

           // 反序列化  
           ByteArrayInputStream bis = new ByteArrayInputStream(bas.toByteArray());  
           ObjectInputStream is = new ObjectInputStream(bis); 
	       // The cast to T is unchecked, so a mismatch surfaces as a ClassCastException where the
	       // caller assigns the result.
	       newObj = (T) is.readObject(); 

       } catch (IOException e) {  
           e.printStackTrace();  
       } catch (ClassNotFoundException e) {  
           e.printStackTrace();  
       }finally{  
           // Each stream is closed in its own try, so a failure closing one does not skip the
           // other.
           try {  
               if(bas != null){  
                   bas.close();  
               }  
           } catch (IOException e) {  
               e.printStackTrace();  
           }  
           try {  
               if(os != null){  
                   os.close();  
               }  
           } catch (IOException e) {  
               e.printStackTrace();  
           }  
       }  
       return newObj;   
   }

}
