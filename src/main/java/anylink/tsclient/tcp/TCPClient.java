/*
 * Sends length-framed byte payloads to a TCP server and can read back a reply made of a 64-byte
 * header followed by a body. The first 10 characters of that header give the body length. Each
 * send opens a new socket to strIP and intPort, writes a header built by makeHeader followed by
 * the payload, reads the reply, and closes the socket in a finally block. The shorter send
 * overloads fill in null institution and application codes and a synchronous reply. A separate
 * main sends a file's text as one line and prints the first line the server answers.
 */
package anylink.tsclient.tcp;

import anylink.common.base.Logger;
import anylink.tsclient.AnyLinkClient;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;

/**
 @ java TCPClient <IP Addr> <Port> <File Name>
*/
public class TCPClient extends AnyLinkClient {
	public TCPClient(String ip, int port, int so_Timeout){
		super(ip, port, so_Timeout);
	}
	
	public TCPClient(String ip, int port){
		super(ip, port);
	}
	
    public static void main(String[] args) throws IOException
    {
        // 프로그램에 입력된 인자값을 읽음
        if (args.length != 3)
        {
            // A wrong argument count prints usage and returns normally, without an error exit
            // code.
            usage();
            return;
        }

        // 첫번째 인자값으로 IP 주소 결정
        String server = new String(args[0]);

        // 두번째 인자값으로 포트 번호 결정
        int port = new Integer(args[1]).intValue();

        // A non-numeric port makes the Integer conversion above throw NumberFormatException, which
        // nothing here catches.
        try {
            // 세번째 인자값으로 읽어올 파일 이름 결정
            String readData = readFile(args[2]);

            // 소켓 생성
            Socket socket = new Socket(server, port);
            // The inner try closes the socket even when sending or reading fails; those
            // IOExceptions then reach the outer handlers.
            try {

            // 데이터 수신 스트림 생성
            BufferedReader inputStream = new BufferedReader(
                new InputStreamReader(socket.getInputStream()));

            // 데이터 송신 스트림 생성
            PrintWriter outputStream = new PrintWriter(
                new OutputStreamWriter(socket.getOutputStream()), true);

            // 데이터 전송
            outputStream.println(readData);

            // 데이터 수신
            System.out.println(inputStream.readLine());
                // 서버에 응답값 수신

            // 통신소켓 닫기
            } finally {
                socket.close();
            }
       } catch (FileNotFoundException e)
       {
            // 입력 파일을 찾을 수 없는 경우
            System.out.println(e);
            System.out.println("File Not Found [" + args[2] + "]");
       } catch (UnknownHostException e)
       {
            // 서버 연결시 접속 정보 오류
            System.out.println(e);
            System.out.println("Connection Failure. ip[" + server + "], port[" + port + "]");
       } catch (IOException e)
       {
            // Refused connections, timeouts and read errors end up here, because the more specific
            // IOException subtypes are caught first.
            System.out.println(e);
        }
    }

    static String readFile(String fileName) throws IOException
    {
        File file = new File(fileName);
        // The buffer is sized from the file length cast to int; an empty file yields an empty
        // string.
        int fileSize = (int)file.length();
        System.out.println("Read File Size : " + fileSize);

        FileInputStream inStream = new FileInputStream(file);
            // 파일을 읽기 위한 입력 스트림 생성

        byte[] b = new byte[fileSize];
        try {
            inStream.read(b);
        } finally {
            inStream.close();
        }
        // 파일의 내용 읽기
        String readData = new String(b);
        // The text was decoded with the platform default charset, so non-ASCII content depends on
        // the JVM's setting.
        System.out.println("Read File Data : " + readData);
        return readData;
    }

    static void usage()
    {
        System.out.println("usage: java TCPClient <IP Addr> <Port> <File Name>");
    }
	
	/**
	 * Shorthand for a synchronous send with null institution and application codes.
	 */
	public byte[] send(String kindCode, String txCode, byte[] dataBytes) throws UnknownHostException, IOException, ClassNotFoundException{
		return send(kindCode, txCode, dataBytes, true);
	}
	public byte[] send(String kindCode, String txCode, byte[] dataBytes, boolean sync) throws UnknownHostException, IOException, ClassNotFoundException{
		return send(null, null, kindCode, txCode, dataBytes, sync);
	}
	
	
	public byte[] send(String instCode, String applCode, String kindCode, String txCode, byte[] dataBytes, boolean sync) throws UnknownHostException, IOException, ClassNotFoundException{
		Socket socket = null;
		try{
			InetAddress  addr = InetAddress.getByName(strIP);
			socket = new Socket(addr, intPort);
			// Reads below block at most intSoTimeout ms before throwing SocketTimeoutException; a
			// value of 0 waits indefinitely.
			socket.setSoTimeout(intSoTimeout);

			
			// A null dataBytes throws NullPointerException here, before anything is sent.
			ByteArrayOutputStream bout = new ByteArrayOutputStream();
			bout.write(dataBytes);
			bout.flush();
			byte[] baSendBytes = bout.toByteArray();
		
			
			DataOutputStream dout = new DataOutputStream(socket.getOutputStream());
			// The header carries the payload length and the type code "00" and must precede the
			// payload on the stream.
			dout.write(makeHeader(baSendBytes.length, instCode, applCode, kindCode, txCode, "00"));
			dout.write(baSendBytes);
			dout.flush();

			byte[] baReceivedData = null;			
			// With sync false nothing is read, and null is returned right after the request is
			// flushed.
			if(sync){
				// 응답 수신부 구현
				DataInputStream din = new DataInputStream(socket.getInputStream());

				
				byte[] baReceivedHeader = new byte[64];            
				din.readFully(baReceivedHeader);
				// The length is decimal text, e.g. "0000000042" gives 42 and readFully then waits
				// for exactly 42 bytes; non-digit text throws NumberFormatException, and a stream
				// that ends early throws EOFException.
				int intDataLength = Integer.parseInt(new String(baReceivedHeader, 0, 10));

				baReceivedData = new byte[intDataLength];			
				din.readFully(baReceivedData);
				Logger.debug("returned data = "+new String(baReceivedData));

				// 응답 수신부 구현 
			}
			// The finally block closes the socket again; closing an already closed socket has no
			// effect.
			if(socket != null)
				socket.close();
			return baReceivedData;
			
		}finally{
			try{if(socket!=null)socket.close();}catch(Exception e){Logger.error(e);}
		}
	}

	
	/**
	 * The caller supplies its own header and body bytes, which are joined and framed by the
	 * four-argument makeHeader; this overload always waits for a reply.
	 */
	public byte[] send(String kindCode, String txCode, byte[] headerBytes, byte[] bodyBytes) throws UnknownHostException, IOException, ClassNotFoundException{
		Socket socket = null;
		try{
			InetAddress  addr = InetAddress.getByName(strIP);
			socket = new Socket(addr, intPort);
			socket.setSoTimeout(intSoTimeout);
			
			ByteArrayOutputStream bout = new ByteArrayOutputStream();
			bout.write(headerBytes);
			bout.write(bodyBytes);
			bout.flush();
			byte[] baSendBytes = bout.toByteArray();
		
			
			DataOutputStream dout = new DataOutputStream(socket.getOutputStream());
			dout.write(makeHeader(baSendBytes.length, kindCode, txCode, "00"));
			dout.write(baSendBytes);
			dout.flush();

			
			// 응답 수신부 구현
			DataInputStream din = new DataInputStream(socket.getInputStream());
			
			byte[] baReceivedHeader = new byte[64];            
			din.readFully(baReceivedHeader);

			int intDataLength = Integer.parseInt(new String(baReceivedHeader, 0, 10));

			byte[] baReceivedData = new byte[intDataLength];			
			din.readFully(baReceivedData);
			Logger.debug("returned data = "+new String(baReceivedData));

			// 응답 수신부 구현 
			
			if(socket != null)socket.close();
			
			return baReceivedData;
		}finally{
			try{if(socket!=null)socket.close();}catch(Exception e){Logger.error(e);}
		}
	}
}
