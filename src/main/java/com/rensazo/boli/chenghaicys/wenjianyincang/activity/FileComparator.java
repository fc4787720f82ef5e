package com.rensazo.boli.chenghaicys.wenjianyincang.activity;

import java.io.File;
import java.util.Comparator;

//文件比较器：文件夹排在文件前面，其余按文件名（不区分大小写）比较
final class FileComparator implements Comparator{
	
	final DirBrowser browser;
	
	FileComparator(DirBrowser dirbrowser){
		browser = dirbrowser;
	}

	@Override
	public final int compare(Object obj1, Object obj2)
	{
		// Both elements must be File objects; anything else throws ClassCastException.
		File file1 = (File) obj1;
		File file2 = (File) obj2;
		//file1 是文件夹，而 file2 不是
		if (file1.isDirectory() && !file2.isDirectory())
		{	//文件夹比文件在显示时，要靠前显示，因此file1，要小于file2，
			//所以返回 -1
			return -1;
			
		}
		//file1 不是文件夹，而 file2 是文件夹
		else if (!file1.isDirectory() && file2.isDirectory())
		{
			return 1;
		}
		else
		{
			// Case is ignored by upper-casing, so "a.txt" sorts before "B.txt", and directories
			// already stand ahead of files.
			return  file1.getName().toUpperCase().compareTo(file2.getName().toUpperCase());	
		}
		
	}
	
}
