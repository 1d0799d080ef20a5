package com.valroza.rpg.sanguocollege;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Font;

/**
 * Splits and draws colour-tagged strings. Tags are int triples {colour, start, length}. rcolor is
 * a tag cursor shared by format, drawGStr and selColor.
 */
public class GameStr {
	static int[] sColor;
	private int rcolor;

	public GameStr(){
		
	}
	/**
	 * 设置绘制字符串的默认颜色
	 * @param color int[] {颜色,起始索引,长度},可细分颜色
	 */
	public void setColor(int[] color){
		// sColor is static, so this sets the colour for every instance.
		sColor = color;
	}
	
	/**
	 * 加载颜色和字符串绑定后的二进制文件,格式
	 * short 多少行
	 * for{}
	 * short:颜色信息的长度
	 * int 颜色
	 * UTF 对应一行字符串信息
	 * @param filename 字源文件路径
	 * @return 字符串,绘制字符串的颜色
	 */
	public Vector[] loadSpecBin(String filename){
		// On an IOException the result is null if the count was never read; otherwise entries
		// after the failing line stay null.
		Vector[] result = null;
		DataInputStream dis;
		try {
			dis = new DataInputStream(this.getClass().getResourceAsStream(filename));
			short size = dis.readShort();
			result = new Vector[size];
			for(int j = 0; j < size; j++){
				result[j] = new Vector();
				// This counts ints, not tags; format and selColor read them as triples.
				int colorInfoLen = dis.readShort();
				int[] c = new int[colorInfoLen];
				for(int i = 0; i < colorInfoLen; i++){
					c[i] = dis.readInt();
				}
				String s = dis.readUTF();
				
				result[j].addElement(c);
				result[j].addElement(s);
			}
			dis.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		 
		return result;
	}
	
	/**
	 * 返回单行字符串像素长度
	 * @param str 字源数据包
	 * @param fId 字号ID
	 * @return 单行字符串像素长度 = 各字符宽度之和,没有考虑颜色
	 */
	public int getPixlength(Vector str, int fId){
		// Sums plain char widths only; the GC.FTS[fId][0] margin that format adds is not included.
		int w = 0;
		String s = (String) str.elementAt(1);
		int len = s.length();
		for(int i = 0; i < len; i++){
			w += GC.FONT[fId].charWidth(s.charAt(i));
		}

		return w;
	}
	/**
	 * 格式化字符串,单行字符串定位到指定像素区域
	 * @param vec 字源数据包
	 * @param fId 字号ID
	 * @param maxWidth 像素区域
	 * @return Vector{}: 切割后的行颜色信息和字符串
	 * Vector{
	 * 		0:颜色信息int[]
	 * 		1:切割后的字符串
	 * }
	 */
	public Vector[] format(Vector vec, int fId, int maxWidth){
		int[] col = (int[]) vec.elementAt(0);
		String str = (String) vec.elementAt(1);
		
		int l = 0;		//单行截取字符录个数
		int w = 0; 		//单行字符串像素长度
		//总共需切割的行数
		int lineNum = 0;
		int len = str.length();
		int[] lineLen = new int[len + 1];
		//当前读取到的字符位置
		int pos = 0;
		// Each line takes at least one char, so len bounds the line count; lineLen has one more slot
		// for the one empty line of an empty text.
		while(lineNum < len){
			l = 0;
			boolean next = false;
			while(pos < len){
				w += GC.FONT[fId].charWidth(str.charAt(pos));
				pos++;
				//超出宽度时,当前字符仍计入本行,然后换行
				if(GC.FTS[fId][0] + w > maxWidth){
					lineLen[lineNum] = l + 1;
					w = 0;
					next = true;
					break;
				}
				l++;
			}
			if(next){
				lineNum++;
				continue;
			}
			lineLen[lineNum] = l;
			// Text that ended exactly on a break leaves an empty last pass; stepping back keeps it
			// from becoming an empty line.
			if(l == 0){
				lineNum--;
			}
			break;
		}
		//字符串所有行的信息
		Vector[] result = new Vector[lineNum+1];
		//每一行标签个数
		int[] colorIdx = new int[lineNum+1];
		//上次循环结束行中字符串的位置对应标签的ID
		rcolor = 0;
		int colorS = 0;				//标签起始索引
		int colorL = 0;				//标签结束索引
		// Tags count only when a full triple exists; otherwise colorS and colorL stay 0.
		if(col.length / 3 > 0){
			colorS = col[1];
			colorL = colorS + col[2];
		}
		
		/**---------------计算标签个数每行 开始----------------*/
		//之前各行的累计长度
		int sl = 0;
		for(int i = 0; i < result.length; i++){
			result[i] = new Vector();
			//控制标签计算最大个数
			if(rcolor < col.length / 3){
				//计算一行的标签，rcolor为每行循环控制值，当前为大于标签的数就行了，没有标签则不走下面代码
				//标签起始索引在本行结束之前
				while(colorS <= (sl+lineLen[i])){
					colorIdx[i]++;
					// A tag reaching the line end stays current and is counted again on the next
					// line. One ending exactly at the end gets length 0 there.
					if(colorL >= (sl+lineLen[i])){
						break;
					}
					rcolor++;
					if(rcolor >= col.length / 3){
						break;
					}
					colorS = col[rcolor * 3 + 1];
					colorL = colorS + col[rcolor * 3 + 2];
				}
				sl += lineLen[i];
			}
		}
		
		/**---------------计算标签个数每行 结束----------------*/
		
		/**---------------给每行赋色彩与子字符串 开始----------------*/
		//之前各行的累计长度
		sl = 0;
		// Restore the first tag for the second pass; when rcolor is 0 they were never moved.
		if(rcolor > 0){
			colorS = col[1];
			colorL = colorS + col[2];
		}
		rcolor = 0;
		for(int i = 0; i < result.length; i++){
			//根据颜色个数初始化颜色Vector安全方式
			int[] tC = new int[colorIdx[i]*3];
			//循环赋值颜色,颜色信息是一批一批的传进来的
			//循环控制本行颜色个数
			for(int cNum = colorIdx[i]; cNum > 0; cNum--){
				tC[(colorIdx[i]-cNum)*3] = col[rcolor*3];
				tC[(colorIdx[i]-cNum)*3+1] = Math.max(col[rcolor*3+1]-sl, 0);
				tC[(colorIdx[i]-cNum)*3+2] = Math.min(col[rcolor*3+1]+col[rcolor*3+2]-sl, lineLen[i])-tC[(colorIdx[i]-cNum)*3+1];
				
				//标签在本行结束前完结,转到下一个标签
				if(colorL<(sl+lineLen[i])){
					rcolor++;
					if(rcolor >= col.length / 3){
						break;
					}
					colorS = col[rcolor * 3 + 1];
					colorL = colorS + col[rcolor * 3 + 2];
				}
			}
			result[i].addElement(tC);
			result[i].addElement(str.substring(sl, lineLen[i]+sl));
			sl += lineLen[i];
		}
		/**---------------给每行赋色彩与子字符串 结束----------------*/
		return result;
	}
	
	/**
	 * 由高度计算行数
	 * @param fId 字号id
	 * @param maxHeight 高度
	 * @return 行数
	 */
	public int getRowNum(int fId, int maxHeight){
		// FTS[fId][2] is the line step drawGStrs uses; division floors, e.g. 100/18 gives 5 rows.
		return maxHeight / GC.FTS[fId][2];
	}
	
	/**
	 * @param color 默认颜色
	 * @param linecolor 格式化后的颜色部分
	 * @param wIndex 字符在本行字符串中的索引
	 * @return 对应wIndex下的颜色
	 */
	public int selColor(int color, int[] linecolor, int wIndex){
		// Expects wIndex to rise by one from 0 with rcolor reset, as drawGStr does, and tags in
		// start order. Reaching a tag's end moves to the next tag before the range test.
		if(rcolor < linecolor.length / 3){
			if(wIndex == linecolor[rcolor * 3 + 1] + linecolor[rcolor * 3 + 2]){
				rcolor++;
				if(rcolor >= linecolor.length / 3){
					return color;
				}
			}
			if(wIndex >= linecolor[rcolor * 3 + 1] && wIndex < linecolor[rcolor * 3 + 1] + linecolor[rcolor * 3 + 2]){
				color = linecolor[rcolor * 3];
			}
		}
		return color;
	}
	/**
	 * 绘制字符
	 * @param c 字符
	 * @param f 字号
	 * @param x 
	 * @param y
	 * @param color
	 * @param showSize {原点x, 原点y, 绘制宽, 绘制高}
	 */
	private void drawChar(char c, Font f, int x, int y, int color, int[] showSize){
		// The clip is set on every char; a null showSize clips to the full screen.
		if(showSize != null){
			GameFrameBase.s_gph.setClip(showSize[0], showSize[1], showSize[2], showSize[3]);
		} else {
			GameFrameBase.s_gph.setClip(0, 0, GC.SCR_W, GC.SCR_H);
		}
		
		GameFrameBase.s_gph.setColor(color);
		GameFrameBase.s_gph.setFont(f);
		// MIDP Graphics treats anchor 0 as top-left.
		GameFrameBase.s_gph.drawString(c+"", x, y, 0);
	}
	/**
	 * 绘制阴影字符
	 * @param c 字符
	 * @param f 字号
	 * @param x 水平方向定位点
	 * @param y 竖直方向定位点
	 * @param colorBg 背景色
	 * @param colorMid 前景色
	 * @param showSize {原点x, 原点y, 绘制宽, 绘制高}
	 */
	private void drawChar1F(char c, Font f, int x, int y, int colorBg, int colorMid, int[] showSize){
		// Shadow first at +1,+1 so the foreground char covers it.
		drawChar(c, f, x+1, y+1, colorBg, showSize);
		drawChar(c, f, x, y, colorMid, showSize);
	}
	/**
	 * 绘制描边字符
	 * @param c 字符
	 * @param f 字号
	 * @param x 水平方向定位点
	 * @param y 竖直方向定位点
	 * @param colorBg 背景色
	 * @param colorMid 前景色
	 * @param showSize {原点x, 原点y, 绘制宽, 绘制高}
	 */
	private void drawCharAF(char c, Font f, int x, int y, int colorBg, int colorMid, int[] showSize){
		// The eight neighbours in colorBg, then the char on top: nine draws per char.
		drawChar(c, f, x-1, y-1, colorBg, showSize);
		drawChar(c, f, x-1, y, colorBg, showSize);
		drawChar(c, f, x-1, y+1, colorBg, showSize);
		drawChar(c, f, x, y-1, colorBg, showSize);
		drawChar(c, f, x, y+1, colorBg, showSize);
		drawChar(c, f, x+1, y-1, colorBg, showSize);
		drawChar(c, f, x+1, y, colorBg, showSize);
		drawChar(c, f, x+1, y+1, colorBg, showSize);
		drawChar(c, f, x, y, colorMid, showSize);
	}
	
	/**
	 * 绘制单行字符
	 * @param vec 格式化后颜色和字符串对象
	 * @param x 水平方向定位点
	 * @param y 竖直方向定位点
	 * @param fId 字号,GC.FONT[fId], GC.FTS[fId]
	 * @param anchor 定位点,2为居中
	 * @param type 绘制类型{-1,0,1}对应{无边框,阴影,描边}
	 * @param colorBg 背景色
	 * @param colorMid 前景色
	 * @param showSize 显示区域
	 * @param showCont 显示长度
	 */
	public void drawGStr(Vector vec, int x, int y, int fId, int anchor, int type,
			int colorBg, int colorMid, int[] showSize, int showCont, boolean isSeldefault){
		//颜色信息
		int[] col = (int[]) vec.elementAt(0);
		String str = (String) vec.elementAt(1);
		
		int len = str.length();
		int offsetX = 0;
		rcolor = 0;
		if(anchor == 2){
			// Only anchor 2 moves x; dividing by anchor halves the width to centre the line.
			x -= getPixlength(vec, fId) / anchor;
		}
		int num;
		// -1 shows every char; larger counts are capped at len.
		if(showCont != -1){
			num = Math.min(showCont, len);
		} else {
			num = len;
		}
		// A type outside {-1,0,1} draws nothing but still advances x.
		for(int i = 0; i < num; i++){
			switch(type){
				case -1:
					if(!isSeldefault)
						drawChar(str.charAt(i), GC.FONT[fId], x + offsetX, y, colorMid, showSize);
					else drawChar(str.charAt(i), GC.FONT[fId], x + offsetX, y, selColor(colorMid, col, i), showSize);
					break;
				case 0:
					if(!isSeldefault)
						drawChar1F(str.charAt(i), GC.FONT[fId], x + offsetX, y, colorBg, colorMid, showSize);
					else drawChar1F(str.charAt(i), GC.FONT[fId], x + offsetX, y, colorBg, selColor(colorMid, col, i), showSize);
					break;
				case 1:
					if(!isSeldefault)
						drawCharAF(str.charAt(i), GC.FONT[fId], x + offsetX, y, colorBg, colorMid, showSize);
					else drawCharAF(str.charAt(i), GC.FONT[fId], x + offsetX, y, colorBg, selColor(colorMid, col, i), showSize);
					break;
			}
			offsetX += GC.FONT[fId].charWidth(str.charAt(i));
		}//end for
	}
	/**
	 * 绘制分页字符串
	 * @param vec 格式化后颜色和字符串对象,这是个二维数组
	 * @param row 绘制行数
	 * @param idx 随行数相应的起始位置
	 * @param x 水平方向定位点
	 * @param y 竖直方向定位点
	 * @param fId 字号,GC.FONT[fId], GC.FTS[fId]
	 * @param anchor 定位点,2为居中
	 * @param type 绘制类型{-1,0,1}对应{无边框,阴影,描边}
	 * @param colorBg 背景色
	 * @param colorMid 前景色
	 * @param showSize 显示区域
	 * @param showCont 显示长度
	 */
	public void drawGStrs(Vector[] vec, int row, int idx, int x, int y, int fId, int anchor, int type,
			int colorBg, int colorMid, int[] showSize, int showCont, boolean isSeldefault){
		// showCont is a running total over the visible lines from idx. Example: 10 with two 8-char
		// lines draws all of the first and 2 chars of the second.
		int lastIdx = Math.min(idx + row, vec.length);
		int singleCont = -1;
		for(int i = idx; i < lastIdx; i++){
			if(showCont != -1){
				int l = 0;
				for(int j = idx; j < i; j++){
					l += ((String)vec[j].elementAt(1)).length();
				}
				singleCont = showCont - l;
				// Lines with no chars left are skipped, not drawn empty.
				if(singleCont <= 0){
					continue;
				}
			}
			drawGStr(vec[i], x,  y + (i-idx) * GC.FTS[fId][2], fId, anchor, type, colorBg, colorMid, showSize, singleCont, isSeldefault);
		}
	}
}
