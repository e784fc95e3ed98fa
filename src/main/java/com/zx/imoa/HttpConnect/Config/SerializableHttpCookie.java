/*
 * Wraps a java.net.HttpCookie so it can go through Java serialization: writeObject writes its
 * fields in a fixed order, and readObject builds a new cookie from them in the same order. Both
 * fields are transient, so only this custom format is stored, and getCookie returns the rebuilt
 * cookie when there is one.
 */
package com.zx.imoa.HttpConnect.Config;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.HttpCookie;

/**
 * @Description 解决Cookie序列化以及Client与Server之间Cookie不共享问题
 *
 */
public class SerializableHttpCookie implements Serializable {
	
	/**
	 * Must stay fixed, or data written earlier can no longer be read back.
	 */
	private static final long serialVersionUID = 6374381323722046732L;
	
    private final transient HttpCookie cookie;
    /**
     * Set only by readObject. After deserialization the final cookie field is null, because no
     * constructor runs, so getCookie must return this one.
     */
    private transient HttpCookie clientCookie;
    
    public SerializableHttpCookie(HttpCookie cookie) {
        this.cookie = cookie;
    }

	public HttpCookie getCookie() {
        HttpCookie bestCookie = cookie;
        if (clientCookie != null) {
            bestCookie = clientCookie;
        }
        return bestCookie;
    }

    /**
     * Each read in readObject must match this order and these types, with maxAge as a long and
     * version as an int.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.writeObject(cookie.getName());
        out.writeObject(cookie.getValue());
        out.writeObject(cookie.getComment());
        out.writeObject(cookie.getCommentURL());
        out.writeObject(cookie.getDomain());
        out.writeLong(cookie.getMaxAge());
        out.writeObject(cookie.getPath());
        out.writeObject(cookie.getPortlist());
        out.writeInt(cookie.getVersion());
        out.writeBoolean(cookie.getSecure());
        out.writeBoolean(cookie.getDiscard());
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        String name = (String)in.readObject();
        String value = (String)in.readObject();
        clientCookie = new HttpCookie(name, value);
        clientCookie.setComment((String)in.readObject());
        clientCookie.setCommentURL((String)in.readObject());
        clientCookie.setDomain((String)in.readObject());
        clientCookie.setMaxAge(in.readLong());
        clientCookie.setPath((String)in.readObject());
        clientCookie.setPortlist((String)in.readObject());
        clientCookie.setVersion(in.readInt());
        clientCookie.setSecure(in.readBoolean());
        clientCookie.setDiscard(in.readBoolean());
    }
}
