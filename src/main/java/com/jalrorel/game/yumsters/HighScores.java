/*
 * Talks to the scores and account server over HTTP: it packs score submissions, fetches score
 * tables, obtains and refreshes a session, and syncs achievements. Most calls go through
 * httpRequest, which hands off to httpRequestProc. That method stores the outcome in the static
 * result field, and callers read result right after the call to tell a transport or HTTP failure
 * apart from a server reply. Server replies start with a big-endian int code compared with the
 * constants below. Requests needing a session call getSession first, which runs verifyAuth only
 * while sessionId is null, so all calls share one static state and must not overlap.
 */
package com.jalrorel.game.yumsters;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class HighScores
{
	private static String SUBMIT_URL = "http://wap.games.example/api/scores/submit?dat=";
	private static String GET_URL = "http://wap.games.example/api/scores/get";
	/**
	 * Written first in every packed score payload (submitScore and sendRecord), ahead of game id,
	 * table, login, score, record id and signature.
	 */
	static private int PROTOCOL_NUMBER = 4;
	
	/**
	 * Packs the score fields into a binary buffer, base64-encodes and URL-encodes it into the
	 * query string, and sends a GET. A 200 reply is read as four numbers separated by '|', so
	 * "3|120|7|15" gives {3,120,7,15}. Returns null for a non-200 status, and also when any step
	 * throws, including a number that does not parse.
	 */
	public static int[] submitScore(String table, String login, int score, int record_id)
	{
		int result[] = null;
		try
		{
			ByteArrayOutputStream bio = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(bio);
			dos.writeInt(PROTOCOL_NUMBER);
			dos.writeInt(Main.currentGame.gameId);
			dos.writeUTF(table);
			dos.writeUTF(login);
			dos.writeInt(score);
			dos.writeInt(record_id);
			// The signature covers the same fields joined as text, so table "t", game 5, login
			// "bob", score 100 and record 0 are signed as "t5bob1000".
			dos.writeUTF(Utils.getSecretString3(table + Main.currentGame.gameId + login + score + record_id));
			dos.close();
			byte[] bss = bio.toByteArray();
			
			// Base64 output can hold '+', '/' and '=', which have meaning in a query string, so it
			// is URL-encoded before being appended.
			HttpConnection connection = (HttpConnection)Connector.open(SUBMIT_URL + Utils.urlEncode(new String(Utils.base64Encode(bss))), Connector.READ, true);
			connection.setRequestMethod("GET");
			connection.setRequestProperty("Connection", "close");

			InputStream respIn = connection.openInputStream();
			
			if (connection.getResponseCode() == HttpConnection.HTTP_OK) 
			{
				// ответ: четыре числа, разделённые символом '|'
				int arraySize = 4;
				result = new int[arraySize];
				
				StringBuffer numBuffer = new StringBuffer();
				for (int cntr = 0; cntr < arraySize; ++cntr)
				{
					int readC;
					while(true)
					{
						readC = Utils.readUTFChar(respIn);
						// End of stream (-1) also ends a number, so the last value needs no
						// trailing '|'. If the stream ends early, later numbers parse as "" and
						// throw, and the method returns null.
						if (readC == '|' || readC == -1)
						{
							break;
						}
						numBuffer.append((char )readC);
					}
					result[cntr] = Integer.parseInt(numBuffer.toString());
					// The buffer is emptied so each number starts from scratch; without this the
					// digits would run together.
					numBuffer.delete(0, numBuffer.length());
				}
			}
			respIn.close();
			connection.close();
		}
		catch (Exception ex)
		{
			// a reply that does not parse gives no result
			result = null;
			ex.printStackTrace();
		}		
		return result;
	}
	
	/**
	 * Outcome of the last httpRequestProc or verifyAuth call. It holds OK, NO_CONNECT, or a
	 * non-200 HTTP status code such as 404, so comparing it with OK is the usual check.
	 */
	public static int result;
	/**
	 * Коды ответа сервера:
	 * 0 - успешно
	 * 1 - ошибка запроса сессии
	 * 2 - неверный логин
	 * 3 - неверный пароль
	 * 4 - нет прав для отправки результата (сообщить оператору)
	 * 5 - запрещенное игровое приложение
	 * 6 - закрытый уровень
	 * 8 - дублирующийся никнейм
	 * 9 - данные переданы неверно
	 * 10 - логин пользователя является зарезервированным словом и не может быть зарегистрирован
	 * 11 - неправильный формат данных
	 */
	public static final int OK 					= 0;
	public static final int ERROR 				= 1;
	public static final int LOGIN_ERROR 		= 2;
	public static final int PASS_ERROR			= 3;
	public static final int NO_MONEY 	= 4;
	public static final int DENY_LOGIN 	= 5; 
	public static final int CLOSED_LEVEL 		= 6;
	public static final int NO_CONTENT			= 7;
	public static final int DOUBLE_NAME 		= 8;
	public static final int DATA_ERROR 			= 9;
	public static final int LOGIN_EXISTS	  	= 10;
	public static final int DATA_ERROR_CLIENT	= 11;
	public static final int ONLY_AUTH           = 12; // нужно авторизоваться, чтобы воспользоваться этой функцией
	/**
	 * Produced locally when no usable reply arrives; the server never sends it.
	 */
	public static final int NO_CONNECT 			= -1;
	/**
	 * sessionId stays null until verifyAuth succeeds, and any failure there resets it to null.
	 */
	public static String sessionId, apiUrl, ugcUrl, usersUrl;
	public static long uid;
	
	/**
	 * Fetches a score table with the session attached and fills the caller's arrays from row 0 up.
	 * pos, names and scores need room for every returned row, and owner_pos needs at least two
	 * slots. Each row is one UTF string split on backslash, so "12\bob\3400\x" gives position 12,
	 * name bob, score 3400, and marks that row as the owner's. owner_pos[0] is the last marked row
	 * or -1, and owner_pos[1] is the row count. Returns the server code, NO_CONNECT, or DATA_ERROR
	 * if parsing throws, including when an array is too short.
	 */
	public static int getAuthScores(String url, String table, int top_count, int record_id, int above, int below, int [] pos, String [] names, int [] scores, int [] owner_pos)
	{
		owner_pos[0] = -1;
		int res = NO_CONNECT;
		// Without a session nothing is sent and NO_CONNECT is returned.
		if (sessionId == null && getSession() != HighScores.OK) return res;
		try
		{
			byte [] data;
			data = httpRequest("POST", url + "?action=get_scores",
							"&game_id=" + Main.currentGame.gameId +
							"&table_id=" + Utils.urlEncode(table) +
							"&top_offset=" + 0 +
							"&top_count=" + top_count +
							"&record_id=" + record_id +
							"&above_count=" + above +
							"&below_count=" + below +
							((sessionId != null)? ("&session=" + sessionId): "") +
							"&v=2" + "&b_ver=" + Main.currentGame.strVersion + "&b_port=" + Main.currentGame.portId + "&b_prod=" + Main.currentGame.productId + Main.currentGame.b_soc
			);
			// A transport failure or non-200 status leaves res at NO_CONNECT.
			if(result != HighScores.OK) return res;
			DataInputStream dis = new DataInputStream(new ByteArrayInputStream(data));
			res = dis.readInt();
			if (res == OK)
			{
				int count = dis.readInt();
				String [] outs = new String[4];
				for (int f = 0; f < count; ++f)
				{
					Utils.splitString(dis.readUTF(), outs, '\\');		
					pos[f] = Integer.parseInt(outs[0]);		
					names[f] = outs[1];		
					scores[f] = Integer.parseInt(outs[2]);
					if (outs[3] != null && outs[3].length() > 0) owner_pos[0] = f;
				}
				owner_pos[1] = count;
			}
		}
		catch (Exception ex)
		{
			res = DATA_ERROR;
		}
		return res;
	}
	
	/**
	 * Same request and row parsing as getAuthScores, but it sends no session and does not try to
	 * obtain one. It waits 30 ms before sending.
	 */
	public static int getNotAuthScores(String url, String table, int top_count, int record_id, int above, int below, int [] pos, String [] names, int [] scores, int [] owner_pos)
	{
		owner_pos[0] = -1;
		int res = NO_CONNECT;
		try
		{
			Thread.sleep(30);
			byte [] data;
			data = httpRequest("POST", url + "?action=get_scores",
							"&game_id=" + Main.currentGame.gameId +
							"&table_id=" + Utils.urlEncode(table) +
							"&top_offset=" + 0 +
							"&top_count=" + top_count +
							"&record_id=" + record_id +
							"&above_count=" + above +
							"&below_count=" + below +
							"&v=2" + "&b_ver=" + Main.currentGame.strVersion + "&b_port=" + Main.currentGame.portId + "&b_prod=" + Main.currentGame.productId + Main.currentGame.b_soc
			);
			if(result != HighScores.OK) return res;
			DataInputStream dis = new DataInputStream(new ByteArrayInputStream(data));
			res = dis.readInt();
			if (res == OK)
			{
				int count = dis.readInt();
				String [] outs = new String[4];
				for (int f = 0; f < count; ++f)
				{
					Utils.splitString(dis.readUTF(), outs, '\\');		
					pos[f] = Integer.parseInt(outs[0]);		
					names[f] = outs[1];		
					scores[f] = Integer.parseInt(outs[2]);
					if (outs[3] != null && outs[3].length() > 0) owner_pos[0] = f;
				}
				owner_pos[1] = count;
			}
		}
		catch (Exception ex)
		{
			res = DATA_ERROR;
		}
		
		return res;
	}

	public static int getSession()
	{
		return (sessionId == null) ? verifyAuth() : OK;
	}

	/**
	 * Sends login, password and the stored email and phone, and returns the reply's leading code
	 * through parsePack.
	 */
	public static int registration(String login, String password)
	{
		byte [] data;
		data = HighScores.httpRequest("POST", uCraft.STR_URL_UCRAFT_API + "?action=register",
						"&login=" + Utils.urlEncode(login) +
						"&password=" + Utils.urlEncode(password) +
						"&email=" + Utils.urlEncode(uCraft.outMail) +
						"&phone=" + Utils.urlEncode(uCraft.outPhone) +
						"&v=2" + "&b_ver=" + Main.currentGame.strVersion + "&b_port=" + Main.currentGame.portId + "&b_prod=" + Main.currentGame.productId + Main.currentGame.b_soc
		);			
		return parsePack(data);
	}
	
	/**
	 * Needs a session, since the password field is derived from sessionId and the profile's stored
	 * password. On an OK reply the achievement count only decides whether to read. The number of
	 * bytes read is the length of the profile's achievements array, and the profile is then saved.
	 * An IOException while reading gives DATA_ERROR.
	 */
	public static int auth(String login, String password)
	{
		if (getSession() != OK) return NO_CONNECT;
		byte [] data;
		data = httpRequest("POST", uCraft.STR_URL_UCRAFT_API + "?action=auth",
							"&language=" + Utils.urlEncode(uCraft.language) +
							"&game_id=" + Main.currentGame.gameId +
							"&login=" + Utils.urlEncode(login) +
							"&password=" + Utils.getSecretString3(sessionId + Profile.current.ycPassword) + ((sessionId != null)? ("&session=" + sessionId): "") +
							"&get_achievements" +
							"&v=2" + "&b_ver=" + Main.currentGame.strVersion + "&b_port=" + Main.currentGame.portId + "&b_prod=" + Main.currentGame.productId + Main.currentGame.b_soc
		);					
		if (data == null) return NO_CONNECT;
		if(result != HighScores.OK) return NO_CONNECT;	
		int res = NO_CONNECT;
		try
		{
			DataInputStream dis = new DataInputStream(new ByteArrayInputStream(data));
			res = dis.readInt();
			if (res == OK)
			{
				int acount = dis.readInt();
				if (acount != 0)
				{
					dis.readFully(Profile.current.achievements);
					Profile.save();
				}
			}
			dis.close();
		}
		catch (IOException e) { res = DATA_ERROR; }
		return res;
	}
	
	/**
	 * Uploads the profile's new achievements as base64. On OK it reads a mask length and
	 * overwrites the local achievements only when that length matches the local array, so a
	 * mismatch leaves them unchanged. A failure while reading the mask gives 1000013. Other
	 * exceptions are swallowed, and whatever code was last read is returned.
	 */
	public static int synchAchievements()
	{
		int ret_val = NO_CONNECT;
		if (sessionId == null && getSession() != HighScores.OK) return ret_val;
		try
		{
			byte [] data;
			data = httpRequest("POST", uCraft.STR_URL_UCRAFT_API + "?action=achievements",
							((sessionId != null)? ("&session=" + sessionId): "") +
							"&game_id=" + Main.currentGame.gameId +
							"&achievements=" + Utils.urlEncode(new String(Utils.base64Encode(Profile.current.newAchievements))) +
							"&v=2" + "&b_ver=" + Main.currentGame.strVersion + "&b_port=" + Main.currentGame.portId + "&b_prod=" + Main.currentGame.productId + Main.currentGame.b_soc							
			);					
			if (data == null) return ret_val;

			DataInputStream dis = new DataInputStream(new ByteArrayInputStream(data));
			ret_val = dis.readInt();
			if (ret_val == OK)
			{
				try
				{
					int mask_length = dis.readInt();
					if (mask_length == Profile.current.achievements.length)
					{
						for (int i = 0; i < mask_length; ++i) Profile.current.achievements[i] = (byte)(dis.read() & 0xFF);
					}
				}
				catch (Exception e) { ret_val = 1000013; }
			}
			dis.close();
			
		}
		catch (Exception ex)
		{
		}
		return ret_val;
	}
	
	/**
	 * Returns only the leading int of a reply, or NO_CONNECT when there is no data, the last
	 * request failed, or fewer than four bytes are present.
	 */
	public static int parsePack(byte [] data)
	{
		if (data == null) return NO_CONNECT;
		if(result != HighScores.OK) return NO_CONNECT;
		try
		{
			DataInputStream dis = new DataInputStream(new ByteArrayInputStream(data));
			int res = dis.readInt();
			dis.close();
			return res;
		}
		catch (IOException e) { }
		return NO_CONNECT;
	}
	
	/**
	 * Submits a score by POST under the registered login, or under the local profile name when the
	 * profile is not registered. Registered profiles get null when no session can be obtained. It
	 * returns null, a one-element array holding an error code, or four numbers from a
	 * '|'-separated reply.
	 */
	public static int[] sendRecord(String table, int win, int record_id)
	{
		boolean bAuth = Game.isReg(Profile.current);
		String login;
		if(bAuth)
		{
			login = Profile.current.ycLogin;
		}
		else
		{
			login = Profile.current.name;
		}
		// Any id below 1 is sent as 0, so -5 becomes 0.
		if (record_id < 1) record_id = 0;
		
		int result[] = null;
		if(sessionId == null)
		{
			getSession();
		}
		if(bAuth  &&  sessionId == null)
		{
			return result;
		}
		String params = "";
		if(bAuth)
		{
			params = "&login=" + Utils.urlEncode(Profile.current.ycLogin) + "&password=" + Utils.getSecretString3(sessionId + Profile.current.ycPassword);
		}

		int resCode = NO_CONNECT;
		try
		{
			ByteArrayOutputStream bio = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(bio);
			dos.writeInt(PROTOCOL_NUMBER);
			dos.writeInt(Main.currentGame.gameId);
			dos.writeUTF(table);
			dos.writeUTF(login);
			dos.writeInt(win);
			dos.writeInt(record_id);
			dos.writeUTF(Utils.getSecretString3(table + Main.currentGame.gameId + login + win + record_id));
			byte[] bss = bio.toByteArray();
			dos.close();
			byte [] data = null;
			data = httpRequest("POST", uCraft.STR_URL_UCRAFT_API,
				"action=submit_scores" + 
				"&dat=" + Utils.urlEncode(new String(Utils.base64Encode(bss))) +
				((sessionId != null)? ("&session=" + sessionId): "") +
				"&v=2" + "&b_ver=" + Main.currentGame.strVersion + "&b_port=" + Main.currentGame.portId + "&b_prod=" + Main.currentGame.productId + Main.currentGame.b_soc
			);			
			// A transport or HTTP failure returns {NO_CONNECT}, since resCode has not been changed
			// yet.
			if(HighScores.result != HighScores.OK)
			{
				result = new int[1];
				result[0] = resCode;
				return result;
			}
			else
			{
				if (data != null)
				{
					DataInputStream dis = new DataInputStream(new ByteArrayInputStream(data));
					resCode = dis.readInt();
					if (resCode == OK)
					{
						String [] values = StringManager.SplitValue(dis.readUTF(), '|');

						if(values.length >= 4)
						{
							result = new int[4];
							
							result[0] = Integer.parseInt(values[0]);
							result[1] = Integer.parseInt(values[1]);
							result[2] = Integer.parseInt(values[2]);
							result[3] = Integer.parseInt(values[3]);
						}
						else
						{
							// With fewer than four values, result stays null, so the caller gets
							// null rather than a code.
							resCode = 1273;
						}
					}
					else
					{
						result = new int[1];
						result[0] = resCode;
					}
					dis.close();
				}
			}
			return result;
		}
		catch (Exception e)
		{
			// resCode is the server code if it was already read, otherwise NO_CONNECT.
			result = new int[1];
			result[0] = resCode;
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Encodes the body with the platform default charset. A null url returns null without calling
	 * httpRequestProc, so result keeps its previous value.
	 */
	public static final byte [] httpRequest(String method, String url, String data)
	{
		byte [] brData = null;
		if(url != null)
		{
			if(data != null)
			{
				brData = data.getBytes();
			}
			brData = httpRequestProc(method,url,brData);
		}
		return brData;
	}

	/**
	 * Opens a read-write connection, sends the headers and optional body, and returns the body
	 * only for status 200 once it has been fully read. result is then OK. Otherwise it returns
	 * null, with result set to NO_CONNECT or the HTTP status.
	 */
	public static byte[] httpRequestProc(String method, String url, byte[] data) {
		// Reset before anything else, so an earlier OK cannot leak into this call.
		result = NO_CONNECT;
		HttpConnection connection = null;
		byte[] result_data = null;
		java.io.DataOutputStream dout = null;
		java.io.DataInputStream din = null;

		try {
			connection = (HttpConnection) Connector.open(url, Connector.READ_WRITE);
		} catch (Exception nc_exc) {
		}

		if (connection != null) {

			try {
				try {
					connection.setRequestMethod(method);
					if (method == "POST")
						connection.setRequestProperty("Content-type", "application/x-www-form-urlencoded");
					connection.setRequestProperty("Connection", "close");

					if (data != null) {
						connection.setRequestProperty("Content-Length", Integer.toString(data.length));
						dout = connection.openDataOutputStream();
						dout.write(data);
						dout.close();
						dout = null;
					}
				} catch (Exception connectionException) {
					result = NO_CONNECT;
					// The finally block below still closes the connection on this early return.
					return result_data;
				}

				try {
					result = connection.getResponseCode();
					if (result == HttpConnection.HTTP_OK) {
						// getLength gives -1 when the length is unknown, which takes the
						// read-to-end branch. A length of 0 yields an empty array with result OK.
						int length = (int)connection.getLength();

						din = connection.openDataInputStream();
						if (length == 0) System.out.println("zero content-length");

						if (length >= 0) {
							result_data = new byte [length];
							din.readFully(result_data);
						} else {
							// длина неизвестна - читаем до конца потока
							ByteArrayOutputStream bos;
							dout = new DataOutputStream(bos=new ByteArrayOutputStream());
							for (int b = din.read(); b >= 0; b = din.read()) {
								dout.write(b);
							}
							result_data = bos.toByteArray();
						}
						din.close();
						din = null;
						connection.close();
						// Nulled so the finally block does not close it a second time.
						connection = null;
						result = OK;
					} else {
						result_data = null;
					}
				} catch (Exception readException) {
					result = NO_CONNECT;
					result_data = null;
				}
			} finally {
				if (connection != null) try { connection.close(); } catch (Exception nc_exc) { }
				if (dout != null) try { dout.close(); } catch (Exception nc_exc) { }
				if (din != null) try { din.close(); } catch (Exception nc_exc) { }
			}
		} else {
			result = NO_CONNECT;
			result_data = null;
		}
		return result_data;
	}

	private static int getInt(byte [] buf, int off)
	{
		return (buf[0] | (buf[1] << 8) | (buf[2] << 16) | (buf[3] << 32));
	}

    /**
     * Builds a GET URL for the top ten of a table with no rows above or below. When the profile
     * has a stored login and password, it adds them, with the password derived from the session.
     * It returns null if no session can be obtained.
     */
    public static String getScoreURL(String table, int recordId)
    {
		String url = uCraft.STR_URL_UCRAFT_SCORES;
    	if (Profile.current.ycLogin != null && Profile.current.ycPassword != null && Profile.current.ycLogin.length() > 0  &&  Profile.current.ycPassword.length() > 0)
		{
			if (sessionId == null  &&  getSession() != HighScores.OK)
			{
				url = null;
			}
			else
			{
	        	url += "?" + "game_id=" + Main.currentGame.gameId  + "&top_offset=0&top_count=10" + "&above_count=" + 0 + "&below_count=" + 0 + 
	        			"&record_id=" + recordId + "&table=" + table + "&type=global" + 
	        			"&login=" + Utils.urlEncode(Profile.current.ycLogin) + "&password=" + Utils.getSecretString3(sessionId + Profile.current.ycPassword);
			}
		}
        else
        {
        	url += "?" + "game_id=" + Main.currentGame.gameId  + "&top_offset=0&top_count=10" + "&above_count=" + 0 + "&below_count=" + 0 + 
				"&record_id=" + recordId + "&table=" + table + "&type=global";
        }
    
        return url;
    }
    
    /**
     * Appends app, password and login only for a registered profile with a live session and a link
     * to the game's own host. Any other link is returned unchanged.
     */
    public static final String processDiscussionURL(String src)
    {
        if (Game.isReg(Profile.current) && src.indexOf("wap.games.example") != -1 && sessionId != null)
        {
        	return src +
        		"?app=1" +
        		"&password=" + Utils.getSecretString3(sessionId + Profile.current.ycPassword) +
        		"&login=" + Utils.urlEncode(Profile.current.ycLogin);
        }
        else return src;    	
    }

	/**
	 * Runs in two steps. First the body of a session request becomes sessionId. Then an auth
	 * request with the derived password replaces sessionId with the value after "sess:" in the
	 * reply. The return value and result end up equal: OK, ERROR, NO_CONNECT, DATA_ERROR, or an
	 * HTTP status.
	 */
	public static int verifyAuth()
	{
		int retVal;
		try
		{
			byte [] t;
			t = httpRequest("POST", uCraft.STR_URL_UCRAFT_GET_SESSION, "login=" + Utils.urlEncode(Profile.current.ycLogin) + "&v=2" + "&b_ver=" + Main.currentGame.strVersion + "&b_port=" + Main.currentGame.portId + "&b_prod=" + Main.currentGame.productId + Main.currentGame.b_soc);
			if (t != null)
			{
				sessionId = new String(t);
				retVal = OK;
			}
			else
			{
				sessionId = null;
				retVal = ERROR;
			}
		}
		catch (Exception e) 
		{
			retVal = ERROR;
			sessionId = null;
			e.printStackTrace();
		}
		// Overwrites the status left by httpRequest so result reflects this first step, which can
		// be ERROR.
		result = retVal;
		if (retVal == OK)
		{
			try
			{
				byte [] t;
				t = httpRequest("POST", uCraft.STR_URL_UCRAFT_API + "?action=auth",
								"&password=" + Utils.getSecretString3(sessionId + Profile.current.ycPassword)
								+ "&login=" + Utils.urlEncode(Profile.current.ycLogin)
								+ "&session=" + sessionId
								+ "&v=2" + "&b_ver=" + Main.currentGame.strVersion + "&b_port=" + Main.currentGame.portId + "&b_prod=" + Main.currentGame.productId + Main.currentGame.b_soc
					);
				if (result == OK)
				{
					if (t == null)
					{
						result = NO_CONNECT;
						return NO_CONNECT;
					}
					// A reply under four bytes is treated as malformed.
					if (t.length < 4)
					{
						retVal = DATA_ERROR;
						result = retVal;
						return retVal;
					}
					// If the reply has no "sess:" marker this sets sessionId to null while the
					// method still returns OK.
					sessionId = HighScores.getParam(t, "sess:");
				}
				else
				{
					sessionId = null;
					retVal = result;
				}
			}
			catch (Exception ex)
			{
				sessionId = null;
				result = NO_CONNECT;
				ex.printStackTrace();
			}
			retVal = result;
		}
		
		return retVal;
	}

	/**
	 * Widens each byte to one char without charset decoding. It returns the text after the first
	 * occurrence of name, up to ';' or the end. For "x;sess:ab12;y" and "sess:" that is "ab12". It
	 * returns null when name is absent.
	 */
	public static String getParam(byte [] data, String name)
	{
		char [] recChar = new char[data.length];
		
		for (int f = 0; f < recChar.length; ++f)
		{
			recChar[f] = (char) data[f];
		}	
		
		String str = String.valueOf(recChar);

		int ind = str.indexOf(name) + name.length();
		String ret = null;

		// indexOf gives -1 when absent, so ind minus the name length drops below zero.
		if (ind - name.length() < 0) return ret;
		ret = "";

		for (; ind < data.length; ++ind)
		{
			if(recChar[ind] == ';')
			{
				break;
			}
			ret += recChar[ind];
		}

		return ret;
	}	
}
