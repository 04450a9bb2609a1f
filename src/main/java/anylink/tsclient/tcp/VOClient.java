package anylink.tsclient.tcp;

import anylink.common.base.Logger;
import anylink.tsclient.AnyLinkClient;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;

/**
Client that sends a serialized value object to the server and reads a serialized object back.
*/
public class VOClient extends AnyLinkClient {

	public VOClient(String ip, int port, int so_Timeout){
		super(ip, port, so_Timeout);
	}
	
	public VOClient(String ip, int port){
		super(ip, port);
	}
	
	/**
		@ KindCode
		@ TxCode
		@ Send Object
		@ return Object
	*/
	public Object send(String kindCode, String txCode, Object sendObj)throws UnknownHostException,  IOException, ClassNotFoundException{
		return send(kindCode, txCode, sendObj, true);
	}
	
	/**
		@ KindCode
		@ TxCode
		@ Send Object
		@ When it will be finished (true : sync, false : async)
		@ return Object
	*/
	public Object send(String kindCode, String txCode, Object sendObj, boolean sync)throws UnknownHostException,  IOException, ClassNotFoundException{
		return send(null, null, kindCode, txCode, sendObj, sync);
	}
		
	
	/**
		@ InstCode
		@ ApplCode
		@ KindCode
		@ TxCode
		@ Send Object
		@ When it will be finished (true : sync, false : async)
		@ return Object
	*/
	public Object send(String instCode, String applCode, String kindCode, String txCode, Object sendObj, boolean sync)
	throws UnknownHostException,  IOException, ClassNotFoundException{
		Socket socket = null;
		try{
			InetAddress  addr = InetAddress.getByName(strIP);
			socket = new Socket(addr, intPort);
			socket.setSoTimeout(intSoTimeout);

			
			ByteArrayOutputStream bout = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(new BufferedOutputStream(bout));
			out.writeObject(sendObj);
			out.flush();
			byte[] baSendVO = bout.toByteArray();
		
			
			DataOutputStream dout = new DataOutputStream(socket.getOutputStream());
			dout.write(makeHeader(baSendVO.length, instCode, applCode, kindCode, txCode, "01"));
			dout.write(baSendVO);
			dout.flush();

			Object returnObj = null;
			if(sync){
				// 응답 수신부 구현
				DataInputStream din = new DataInputStream(socket.getInputStream());

				byte[] baReceivedHeader = new byte[64];            
				din.readFully(baReceivedHeader);
				
				int intVoLength = Integer.parseInt(new String(baReceivedHeader, 0, 10));

				byte[] baReceivedVO = new byte[intVoLength];			
				din.readFully(baReceivedVO);
				
				// append the raw reply bytes to a log file
				BufferedOutputStream bos = null;
				String fileName = "voclient_reply.log";
				try {
					File f = new File(fileName);
					bos = new BufferedOutputStream(new FileOutputStream(f, true));
					bos.write(baReceivedVO);
					bos.flush();
					Logger.debug("Logged reply bytes to "+fileName);
				} catch (Exception e) {
					Logger.error(e);
				} finally {
					if (bos != null) try {bos.close();} catch (Exception e) {}
				}
				
				
				ByteArrayInputStream bin = new ByteArrayInputStream(baReceivedVO);
				ObjectInputStream oin = new ObjectInputStream(bin);
				returnObj = oin.readObject();
				Logger.debug("returnObj = "+(returnObj == null ? "null" : returnObj.getClass().getName()));

				// 응답 수신부 구현 
			}
			if(socket != null)
				socket.close();
			return returnObj;
		}finally{
			try{if(socket!=null)socket.close();}catch(Exception e){Logger.error(e);}
		}
	}
	
}
