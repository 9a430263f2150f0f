package jp.co.cybelio.util;

import java.util.NoSuchElementException;

/**
 * CSVの文字列を取り出す機能を持つクラス. 「,」などの区切り文字で区切られた行をitemに分解する.
 *  例 : aaaa,bbbb,ccccc → aaaa - bbbb - ccccc　の３つにわける
 * ""で囲まれた文字列の中の区切り文字は区切りとは扱わない. 区切り文字の数+1 が item の数である.
 *  "" が２個続くものは " １個としてフィールドに入れる
 * 例 : a""aa,b""bb,cccc,d→a"aa,b"bb,cccc,d の4つに分ける
 * 空文字のとき，item の数は -1 を返す.
 */
public class CSVTokenizerCM {
	public static final String cvsid = "$Revision: 1.2 $";

	/** default separator character.    */
	private static final int DEFAULT_SEPARATOR = ',';
	
	/** default quote character.    */
	private static final int DEFAULT_QUOTE = '"';

	/** value returned when no separator is found.    */
	private static final int NOT_FOUND = -1;

	/** separator character in use.    */
	private int separator;

	/** quote character in use.    */
	private int quote;

	/** processed string line.     */
	private String lineStr = null;

	/** variable to aim at the next.    */
	private int presentPos = 0;

	/** end of string lineStr.    */
	private int posMax = 0;

	/**
	 * constructor using the default separator.
	 * 	  @param    line     string to read&generate the tokenizer.
	 */
	public CSVTokenizerCM(String line) {
		try {
			// A null line makes init throw, which is caught and printed; the tokenizer then has no
			// line and posMax is 0, so hasMoreTokens is false.
			init(line, DEFAULT_SEPARATOR);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}	

	/**
	 * constructor to return it by the tokenizer with separated-character.
	 *   @param  line    string to read&generate the tokenizer.
	 *   @param  separate    separated-character.
	 */
	public CSVTokenizerCM(String line, char separate) {
		try {
			init(line, separate);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Counts the fields of the whole line. The current position is not advanced.
	 *  @return    the number of fields, or -1 if the line is empty.
	 */
	public int countTokens() {
		return countFields(lineStr);
	}

	/**
	 * Returns the next token from this tolkenizer.
	 *   @return     the next token from this tokenizer.
	 *  @exception  NoSuchElementException  if there are no more tokens in this tokenizer.
	 */
	public String nextToken() throws NoSuchElementException {
		// posMax is the line length, so a line ending in a separator gives no empty last token
		// here, while countTokens still counts one.
		if(presentPos >= posMax)
			throw new NoSuchElementException();
		int start = presentPos;
		// The search skips separators inside quotes, so a,"b,c",d yields a, "b,c" and d.
		presentPos = searchNextSeparator(lineStr, presentPos);
		if(presentPos == NOT_FOUND) {
			// No separator left means the last field runs to the end of the line.
			presentPos = posMax;
		}
		StringBuilder sb = new StringBuilder(presentPos - start);
		for(int i = start; i < presentPos;) {
			int cp = Character.codePointAt(lineStr, i);
			i += Character.charCount(cp);
			sb.appendCodePoint(cp);
		}
		
		// Steps past the separator so the next call starts on the following field.
		presentPos++;
		return fixField(sb.toString());
	}
	/**
	 * Encloses the string in quotes when it contains a quote or a comma,
	 * doubling every quote inside.
	 */
	public String enQuoteCSV(String s) {
		// Only '"' and ',' trigger quoting; the separator in use is not checked, so a different
		// separator is not escaped.
		if(s.indexOf('"') < 0 && s.indexOf(',') < 0) {
			// no quoting needed
			return s;
		}
		StringBuilder sb = new StringBuilder();
		sb.appendCodePoint('"');
		for(int i = 0; i < s.length();) {
			int cp = Character.codePointAt(s, i);
			i += Character.charCount(cp);
			// Each quote is doubled, for example a"b gives "a""b".
			if(cp == '"') {
				sb.appendCodePoint(cp);
				sb.appendCodePoint(cp);
			} else {
				sb.appendCodePoint(cp);
			}
		}
		sb.appendCodePoint('"');
		return sb.toString();
	}

	
	/**
	 * Tests whether there are more tokens available from this tokenizer's string.
	 * @return true if there are more tokens available from this tokenizer's string; false otherwise.
	 */
	public boolean hasMoreTokens() {
		// presentPos never stays NOT_FOUND because nextToken replaces it with posMax.
		if(presentPos == NOT_FOUND | presentPos >= posMax)
			return false; 
		return true;
	}
	
	/**
	 * returns string "CSVTokenizerCM(line)".
	 */
	public String toString() {
		return "CSVTokenizerCM(" + lineStr + ")";
	}


	/**
	 * initialize all member field.
	 *  @param    line     string to read&generate the tokenizer.
	 * @param   separate  separated-character.
	 */
	private void init(String line, int separate) {
		lineStr    = line;
		separator  = separate;
		quote      = DEFAULT_QUOTE;
		presentPos = 0;
		posMax     = line.length(); 
	}
	
	
	/**
	 * Removes single quotes from the field and turns doubled quotes into one.
	 * Returns null for an empty field.
	 */
	private String fixField(String str) {
		int  count = 0;
		StringBuilder sb = new StringBuilder();
		
		// An empty field, as between two adjacent separators, is returned as null rather than "".
		if( str.equals(null) | str.equals("")){
			return null;
		}
		for(int l = 0; l < str.length();) {
			int cp = Character.codePointAt(str, l);
			l += Character.charCount(cp);
			// A single quote is dropped and a pair gives one quote, so "a""b" gives a"b; the
			// counter resets on any other character.
			if(cp == quote) {
				count++;
				if(count == 2) {
					sb.appendCodePoint(cp);
					count = 0;
				}
			} else {
				sb.appendCodePoint(cp);
				count = 0;
			}
		}
		return sb.toString();
	}
	

	/**
	 * count the number of Items from the sentence.
	 * Returns -1 when the line is null or empty.
	 */
	private int countFields(String line) {
		int next_pos = 0;
		int num      = 0;
		int next;
		int result = 0;

		if( line == null || line.equals("")){
			return -1;
		}
		// Counts separators outside quotes; fields are one more, so "a,,b" gives 3 and "a," gives
		// 2.
		while((next = searchNextSeparator(line,next_pos)) != NOT_FOUND) {
			next_pos = next + 1;
			num++;
		}
		result = num + 1;
		return result;
	}
	
	
	/**
	 * returns the position of next separated-character.
	 * 	  Separators inside quotation marks are skipped.
	 *  @return   position of Separater.
	 */
	private int searchNextSeparator(String line, int start_pos) {
		int count = 0;
		if(line == null){
			return -1;
		}
		for(int l = start_pos; l < line.length();) {
			int cp = Character.codePointAt(line, l);
			if(cp == quote) {
				// Each quote toggles the inside-quotes state; a doubled quote toggles twice and
				// leaves it unchanged.
				count = (count == 0) ? 1 : 0;
			} else if(cp == separator) {
				// only a separator outside quotes counts
				if(count == 0) {
					return l;
				}
			}
			l+=Character.charCount(cp);
		}   
		return NOT_FOUND;
	}

}
