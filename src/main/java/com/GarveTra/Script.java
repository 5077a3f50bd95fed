/*
 * Loads a line-based command script and interprets it: read splits each line on spaces into a
 * token array and records ":label" lines as indices into the command list. run then steps through
 * those arrays from a given index. Numbers are kept in both vars and objects, strings in objects,
 * and "call" dispatches by name to a method of Fs found by reflection in the constructor. An "if"
 * evaluates its tail as a postfix expression and, when the result is zero, makes run skip the next
 * command once. read must run before run or gotoandrun, because both index the tables it fills.
 * Static helpers also keep a random session id persisted on external storage.
 */
package com.GarveTra;

import android.util.Log;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;
import java.util.Stack;

public class Script{

	MainActivity activity;

	/* メソッド名と実体との対応表 */
	HashMap<String, java.lang.reflect.Method> methodsByName; 

	/* 暫定のレジスタの内容 */
	HashMap<String, Object> objects; 

	HashMap<String, ArrayList<Double>> arrs; 

	/* 変数と値との対応表 */
	HashMap<String, Double> vars; 

	/* 変数と値との対応表 */
	HashMap<String, String> stringVars; 

	/* 命令列 */
	ArrayList commands; 

	/* ラベル位置の対応表 */
	HashMap<String, Integer> gotos;
	/**
	 * Class whose declared methods fill methodsByName.
	 */
	Class fsClass;

	/**
	 * Every table starts empty. methodsByName is keyed by the plain method name, so overloaded Fs
	 * methods collapse to whichever one getDeclaredMethods returns last, and that order is
	 * unspecified. A reflection failure is only printed, which leaves the table incomplete; a
	 * later call to a missing name then fails in call.
	 */
	Script(MainActivity activity){
		this.activity = activity;
		arrs = new HashMap<String, ArrayList<Double>>();
		vars = new HashMap<String, Double>();
		stringVars = new HashMap<String, String>();
		commands = new ArrayList();
		gotos = new HashMap<String, Integer>();
		objects = new HashMap<String, Object>();
		methodsByName = new HashMap<String, java.lang.reflect.Method>();

		try{

			// An Fs instance is created only to obtain its Class.
			fsClass = new Fs().getClass();
			java.lang.reflect.Method[] methods = fsClass.getDeclaredMethods();
			for(int i = 0; i < methods.length; i++){
				java.lang.reflect.Method mm = methods[i];
				methodsByName.put(mm.getName(), mm);
			}
		}catch(Exception ex){ ex.printStackTrace(); }
	}

	static void reserved(){
	}
	
	/**
	 * Holds 62 characters; generateId and alphabetIndex rely on that length through the literal
	 * 62.
	 */
	static String alphabet = "qW8eR0tYuIo3PaSdFgH1jKlZxC9vBnM5mNbVcXzL4kJhGfD7sApOi2UyTr6EwQ";

	/**
	 * Returns the position of c; a character not in alphabet gives a random index in 0..61 instead
	 * of -1, so the result is always a valid index.
	 */
	static int alphabetIndex(char c){
		int ix = alphabet.indexOf(c);
		if(ix < 0){ ix = (int)(Math.random() * 62); }
		return ix;
	}

	static void configure(String key, String value){
	}


	/**
	 * XORs every byte with the same constant, so decode and encode are the same operation. For
	 * ASCII text the XORed bytes stay below 0x80, so encode(decode(s)) returns s. Both use the
	 * platform default charset.
	 */
	static String decode(String str){

		byte[] a = str.getBytes();
		for(int i = 0; i < a.length; i++){
			a[i] ^= 0x2b;
		}

		return new String(a);
	}

	static String encode(String str){

		byte[] a = str.getBytes();
		for(int i = 0; i < a.length; i++){
			a[i] ^= 0x2b;
		}
		return new String(a);
	}

	/**
	 * Each of the 64 characters is drawn from the 62-character alphabet with SecureRandom.
	 */
	static String generateId(){
		char[] a = new char[64];
		Random rs = new SecureRandom();
		for(int i = 0; i < 64; i++){
			a[i] = alphabet.charAt(rs.nextInt(62));
		}
		return new String(a);
	}
	/**
	 * Null until the first getSessionId call; it caches the id for the life of the process.
	 */
	static String sessionId = null;

	/**
	 * Any read failure, such as a missing file or a bad format, produces a fresh id that is then
	 * written back. If that write also fails the id lives only in memory, and the next process
	 * generates another one.
	 */
	static String getSessionId(){
		if(sessionId == null){
			try{
				File file = new File("/sdcard/BlockWorld/.setting");
				java.io.FileInputStream fis = new java.io.FileInputStream(file);
				DataInputStream dis = new DataInputStream(fis);
				sessionId = decode(dis.readUTF());
			}catch(Exception ex1){

				sessionId = generateId();

				try{
					File file = new File("/sdcard/BlockWorld/.setting");
					FileOutputStream fos = new FileOutputStream(file);
					DataOutputStream dos = new DataOutputStream(fos);
					dos.writeUTF(encode(sessionId));
				}catch(Exception ex2){}
			}
		}
		return sessionId;
	}

	/**
	 * Builds one Script for each name ending in ".cmd" (case-sensitive). It returns an empty list
	 * when listFiles gives null, which happens when the directory is missing or unreadable. A
	 * script whose read fails is still added, with no commands.
	 */
	static ArrayList<Script> readAll(){
		ArrayList<Script> lst = new ArrayList<Script>();
		File[] fl = new File("/sdcard/blockworld/mods/").listFiles();
		if(fl == null)return lst;
		for(int i = 0; i < fl.length; i++){
			File fs = fl[i];
			if(fs.getName().endsWith(".cmd")){
				Script sc = new Script(BlockWorld.con);
				sc.read(fs.getPath());
				lst.add(sc);
			}
		}
		return lst;
	}

	/**
	 * args[0] is the "call" token and args[1] the method name; the remaining tokens go through
	 * toobj, so numeric text becomes a Double and any other text becomes its objects entry, or
	 * null if there is none. An unknown name gives a NullPointerException that ends run. Each call
	 * uses a fresh Fs instance.
	 */
	void call(String[] args) throws Exception{
		String met = args[1];
		Object[] params = new Object[args.length - 2];
		for(int i = 2; i < args.length; i++){
			params[i - 2] = toobj(args[i]);
		}
		java.lang.reflect.Method method = methodsByName.get(met);
		method.invoke(new Fs(), params);
	}

	/**
	 * A token starting with '$' is looked up as a variable, and an unset one reads as 0; any other
	 * token must parse as a number. An empty token, which split(" ") yields for doubled spaces,
	 * throws at charAt.
	 */
	double dval(String x){
		if(x.charAt(0) == '$'){
			Double v = vars.get(x);
			return v != null ? v.doubleValue() : 0;
		}else{
			return Double.valueOf(x);
		}
	}

	/**
	 * Evaluates postfix tokens from index start. For example, with $x = 5 the tokens "$x 3 >" push
	 * 5 and then 3, and '>' pops 3 as the right operand and 5 as the left, giving 1. The top of
	 * the stack is the result and deeper values are ignored; too few operands throw
	 * EmptyStackException. Comparisons and logic produce 1 or 0.
	 */
	double eval(String[] opcodes, int start){
		Stack stack = new Stack();
		for(int i = start; i < opcodes.length; i++){
			String op = opcodes[i];

			if(op.length() == 1){
				switch(op.charAt(0)){
					case '+':
						// Pop order does not matter here because addition and multiplication are
						// commutative.
						stack.push(new Double(((Double)stack.pop()).doubleValue() + ((Double)stack.pop()).doubleValue()));
						break;
					case '-':
						// Non-commutative operators pop the right operand first.
						double subRight = ((Double)stack.pop()).doubleValue();
						double subLeft = ((Double)stack.pop()).doubleValue();
						stack.push(new Double(subLeft - subRight));
						break;
					case '*':
						stack.push(new Double(((Double)stack.pop()).doubleValue() * ((Double)stack.pop()).doubleValue()));
						break;
					case '/':
						double divRight = ((Double)stack.pop()).doubleValue();
						double divLeft = ((Double)stack.pop()).doubleValue();
						stack.push(new Double(divLeft / divRight));
						break;
					case '%':
						double modRight = ((Double)stack.pop()).doubleValue();
						double modLeft = ((Double)stack.pop()).doubleValue();
						stack.push(new Double(modLeft % modRight));
						break;
					case '^':
						double powRight = ((Double)stack.pop()).doubleValue();
						double powLeft = ((Double)stack.pop()).doubleValue();
						stack.push(new Double(Math.pow(powLeft, powRight)));
						break;
					case '=':
						double eqRight = ((Double)stack.pop()).doubleValue();
						stack.push(new Double(((Double)stack.pop()).doubleValue() == eqRight ? 1 : 0));
						break;
					case '<':
						double ltRight = ((Double)stack.pop()).doubleValue();
						stack.push(new Double(((Double)stack.pop()).doubleValue() < ltRight ? 1 : 0));
						break;
					case '>':
						double gtRight = ((Double)stack.pop()).doubleValue();
						stack.push(new Double(((Double)stack.pop()).doubleValue() > gtRight ? 1 : 0));
						break;
					case '!':
						// Unary: pops only one value.
						stack.push(new Double(((Double)stack.pop()).doubleValue() == 0 ? 1 : 0));
						break;
					case '&':
						double andRight = ((Double)stack.pop()).doubleValue();
						stack.push(new Double(((Double)stack.pop()).doubleValue() == 0 || andRight == 0 ? 0 : 1));
						break;
					case '|':
						double orRight = ((Double)stack.pop()).doubleValue();
						stack.push(new Double(((Double)stack.pop()).doubleValue() == 0 && orRight == 0 ? 0 : 1));
						break;
					// A one-character operand such as "7" or "$" falls through to dval.
					default:
						stack.push(dval(op));
						break;
				}
			}else{
				stack.push(dval(op));
			}
		}
		return ((Double)stack.pop()).doubleValue();
	}

	/**
	 * Maps the absolute value mod 64 to a digit character, or to a space when it exceeds 9; for
	 * example 70 gives 70 % 64 = 6, which is '6'.
	 */
	char digitChar(int num){
		num = Math.abs(num) % 64;
		return (char)(0 <= num && num <= 9 ? '0' + num : ' ');
	}

	/**
	 * The label is resolved through sval and then gotos. An unknown label makes intValue throw on
	 * null; the exception is printed and nothing runs.
	 */
	void gotoandrun(String label){
		try{
			run(gotos.get(sval(label)).intValue());
		}catch(Exception ex){ ex.printStackTrace(); }
	}

	/**
	 * Compares the value of tokens[1] with each numeric literal from index 2 on. An unknown name
	 * makes val return null, which throws when unboxed.
	 */
	boolean inList(String[] tokens){
		int i = 2;
		double value = ((Double)val(tokens[1])).doubleValue();
		while(i < tokens.length){
			if(new Double(tokens[i]).doubleValue() == value)return true;
			i++;
		}
		return false;
	}

	/**
	 * Prefers a variable with that exact name, otherwise parses x; the cast truncates toward zero,
	 * so 2.9 gives 2 and -2.9 gives -2.
	 */
	int intval(String x){
		Double v = vars.get(x);
		return (int)(v != null ? v.doubleValue() : new Double(x).doubleValue());
	}

	/**
	 * Because the ordering operators are written as negations, a NaN operand makes ">", "<", ">="
	 * and "<=" all return true. An unrecognised operator returns false.
	 */
	boolean compareValues(String v1, String mo, String v2){
		double a = ((Double)val(v1)).doubleValue();
		double b = ((Double)val(v2)).doubleValue();
		if(mo.equals("=")){
			return a == b;
		}else if(mo.equals(">")){
			return !(a <= b);
		}else if(mo.equals("<")){
			return !(a >= b);
		}else if(mo.equals("!=")){
			return a != b;
		}else if(mo.equals(">=")){
			return !(a < b);
		}else if(mo.equals("<=")){
			return !(a > b);
		}
		return false;
	}

	boolean evalRpnCondition(String[] tokens){
		Stack stack = new Stack();
		int i = 2;
		while(i < tokens.length){
			String op = tokens[i];

			if(op.length() == 1){
				double d1, d2, d3, d4, d5;
				switch(op.charAt(0)){
					case '=':
						d1 = (Double)stack.pop() == (Double)stack.pop() ? 1 : 0;
						stack.push(new Double(d1));
						break;
					case '<':
						d2 = (Double)stack.pop() * (Double)stack.pop();
						stack.push(new Double(d2));
						break;
					case '>':
						d3 = (Double)stack.pop();
						d4 = (Double)stack.pop();
						stack.push(new Double(d4 - d3));
						break;
					case '!':
						double b1 = (Double)stack.pop();
						double b2 = (Double)stack.pop();
						stack.push(new Double(Math.pow(b2, b1)));
						break;
					case '&':
						b1 = (Double)stack.pop();
						b2 = (Double)stack.pop();
						stack.push(new Double(b2 / b1));
						break;
					case '|':
						d5 = (Double)stack.pop();
						d4 = (Double)stack.pop();
						stack.push(new Double(d4 - d5));
						break;
					default:
						stack.push(dval(op));
						break;
				}
			}else{
				stack.push(dval(op));
			}
			i++;
		}
		return false;
	}

	Object newobj(String[] args){
		try{
			Class cl = Class.forName(args[2]);
			cl.getConstructor();
		}catch(Exception ex){}
		return null;
	}

	/**
	 * Clears commands and vars but not gotos or objects, so labels and values from an earlier read
	 * remain unless overwritten. A label maps to commands.size(), which is the index of the next
	 * command: ":loop" after two commands maps to 2. Empty lines are neither stored nor counted.
	 * On an error the lines read so far are kept.
	 */
	void read(String filename){
		try{
			FileInputStream is = new FileInputStream(filename);
			BufferedReader br = new BufferedReader(new InputStreamReader(is,"utf-8"));
			String line;
			commands.clear();
			vars.clear();
			while((line = br.readLine()) != null){
				String[] cmd;
				if(line.length() == 0)continue;
				if(line.startsWith(":")){
					gotos.put(line.substring(1), new Integer(commands.size()));
				}else{
					// A line of only spaces splits to an empty array, and doubled spaces yield
					// empty tokens.
					cmd = line.split(" ");
					commands.add(cmd);
				}
			}
			is.close();
		}catch(Exception ex){
			Log.e("readcmdfile", ex.toString());
		}
	}

	/**
	 * Executes from lineNo until "end" or the last command. Opcodes it does not recognise are
	 * ignored.
	 */
	void run(int lineNo){
		/* false のとき次の命令を一度だけ飛ばす */
		boolean etq = true;
		try{
			int i = lineNo;
			for(; i < commands.size(); i++){
				String[] cmd = (String[])commands.get(i);
				// Empty token arrays are skipped without using up a pending skip.
				if(cmd.length == 0)continue;
				// A false "if" consumes exactly one following command.
				if(!etq){
					etq = true;
					continue;
				}
				String op = cmd[0];
				if(op.equals("end")){
					return;
				}
				if(op.equals("pvdf")){
					BlockWorld.prevent = true;
					continue;
				}
				if(op.equals("call")){
					call(cmd);
					continue;
				}
				if(op.equals("num")){
					// The value is parsed from the literal token only, with no variable lookup.
					var(cmd[1], new Double(cmd[2]));
					continue;
				}
				if(op.equals("str")){
					// Escapes are converted and the string is stored in objects, not stringVars.
					objects.put(cmd[1], tostr(cmd[2]));
					continue;
				}
				if(op.equals("obj")){
					objects.put(cmd[1], newobj(cmd));
					continue;
				}
				if(op.equals("if")){
					// Index 0 is the "if" token, so the expression starts at 1.
					etq = eval(cmd, 1) != 0;
					continue;
				}
				if(op.equals("set")){
					// A numeric literal or an objects entry; an unknown name throws and ends run.
					var(cmd[1], ((Double)val(cmd[2])).doubleValue());
					continue;
				}
			}

		}catch(Exception ex){

			// Any exception aborts the whole run, and the remaining commands are not executed.
			Log.e("scripterror", ex.toString());
			ex.printStackTrace();
		};
	}

	/**
	 * Concatenates tokens from index 2 with no separator. For each token it uses the numeric
	 * variable if one exists, else the string variable, else the token itself. For example, with
	 * $a = 2 the tokens "$a b" give "2.0b".
	 */
	String strval(String[] tokens){
		String str = "";
		for(int i = 2; i < tokens.length; i++){
			String s = stringVars.get(tokens[i]);
			Double n = vars.get(tokens[i]);
			if(s == null && n == null){
				str += tokens[i];
			}else if(n == null){
				str += s;
			}else{
				str += n;
			}
		}
		return str;
	}

	/**
	 * Falls back to the text itself when no string variable exists.
	 */
	String sval(String st){
		String v = stringVars.get(st);
		return v != null ? v : st;
	}

	/**
	 * Numeric text becomes a Double; other text becomes its objects entry, or null.
	 */
	Object toobj(String key){
		Object value = null;
		try{
			value = Double.valueOf(key);
		}catch(Exception ex){
			value = objects.get(key);
		}
		return value;
	}

	/**
	 * Regex replacements in order: backslash-n becomes a newline, backslash-s a space, and a
	 * doubled backslash a single one. Because of this order, two backslashes followed by n become
	 * a backslash and then a newline.
	 */
	String tostr(String st){
		return
			st.
			replaceAll("\\\\n", "\n").
			replaceAll("\\\\s", " ").
			replaceAll("\\\\\\\\", "\\\\")
		;
	}

	/**
	 * A numeric literal wins; otherwise the objects entry is returned, which may be null or a
	 * non-Double.
	 */
	Object val(String x){
		Object obj = objects.get(x);
		try{
			double value = Double.valueOf(x).doubleValue();
			return new Double(value);
		}catch(Exception ex){ return obj; }
	}
	/**
	 * Writing both maps makes the value visible to val and toobj through objects and to dval,
	 * intval and strval through vars.
	 */
	void var(String name, double value){
		objects.put(name, new Double(value));
		vars.put(name, new Double(value));
	}
}
