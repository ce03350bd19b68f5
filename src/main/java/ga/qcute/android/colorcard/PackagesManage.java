package ga.qcute.android.colorcard;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class PackagesManage { //获取已安装软件包
	/*
	FLAG_SYSTEM                A code indicating if this package is installed on the system image.
	FLAG_ALLOW_CLEAR_USER_DATA A code indicating if the user data for this package can be cleared.
	FLAG_DEBUGGABLE            A code indicating if this application package was compiled with the debugging flag set.
	FLAG_HAS_CODE              A code indicating if this package has application code.
	FLAG_EXTERNAL_STORAGE      A code indicating if this package should be allowed to be installed on the shared external storage device(SD卡).
	FLAG_FORWARD_LOCK          A code indicating if this package is protected by forward locking (via DRM).
	FLAG_PERSISTENT            A code indicating if this package is considered to be persistent.
	FLAG_EXTRACT_NATIVE_LIBS   A code indicating whether the package should have its native(本质) libraries extracted from the APK file.
	*/
	final static int SYSTEM = 0;
	/**
	 * These values are the type argument of getInfo. Any other value matches no case, so no
	 * package is filtered out by type.
	 */
	final static int SYSTEM_UPDATED = 1; //类型/已更新的系统应用(FLAG_SYSTEM && FLAG_UPDATED_SYSTEM_APP)
	final static int USER = 2; //类型/非系统应用(!FLAG_SYSTEM)
	final static int EXTERNAL_STORAGE = 3; //类型/安装在外部存储的非系统应用(!FLAG_SYSTEM && FLAG_EXTERNAL_STORAGE)
	
	/**
	 * state is the enabled flag as read at listing time. It is not updated when the package is
	 * later enabled or disabled.
	 */
	static class Info { //appInfo实体类
		boolean state; //启用状态
		int flags;
		Drawable drawable;
		String label;
		String name;
		
		Info(boolean state, int flags, Drawable drawable, String label, String name) {
			this.state = state;
			this.flags = flags;
			this.drawable = drawable;
			this.label = label;
			this.name = name;
		}
	}
	
	static public ArrayList<Info> getInfo(Context context, int type, boolean state) { //根据类别和启用状态获取appInfo
		final PackageManager packageManager = context.getPackageManager();
		List<ApplicationInfo> applicationInfos = packageManager.getInstalledApplications(0);
		ArrayList<Info> info = new ArrayList<>();
		for(ApplicationInfo appInfo : applicationInfos) {
			// Packages are excluded by exact name match with this app's own package, so the list
			// never offers to disable itself.
			if(context.getPackageName().compareTo(appInfo.packageName) == 0) continue; //移除自身
			switch(type) {
				case SYSTEM:
					if((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) continue;
					break;
				case SYSTEM_UPDATED:
					if(!((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0
							&& (appInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0)) continue;
					break;
				case USER:
					// FLAG_SYSTEM is a single positive bit, so > 0 here means the same as != 0 in
					// the SYSTEM case.
					if((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0) continue;
					break;
				case EXTERNAL_STORAGE:
					if((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0 || (appInfo.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) == 0) continue;
					break;
			}
			// The enabled filter runs after the type filter. Icons and labels are only loaded for
			// packages that pass both, because loading them per package is the costly part.
			if(state != appInfo.enabled) continue; //比较启用状态
			info.add(new Info(appInfo.enabled, appInfo.flags, appInfo.loadIcon(packageManager), appInfo.loadLabel(packageManager).toString(), appInfo.packageName));
		}
		return info;
	}
	
	static public ArrayList<Info> getInfo(Context context, int type) { //根据类别获取appInfo
		final PackageManager packageManager = context.getPackageManager();
		List<ApplicationInfo> applicationInfos = packageManager.getInstalledApplications(0);
		ArrayList<Info> info = new ArrayList<>();
		for(ApplicationInfo appInfo : applicationInfos) {
			if(context.getPackageName().compareTo(appInfo.packageName) == 0) continue; //移除自身
			switch(type) {
				case SYSTEM:
					if((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) continue;
					break;
				case SYSTEM_UPDATED:
					if(!((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0
							&& (appInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0)) continue;
					break;
				case USER:
					if((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0) continue;
					break;
				case EXTERNAL_STORAGE:
					if((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0 || (appInfo.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) == 0) continue;
					break;
			}
			info.add(new Info(appInfo.enabled, appInfo.flags, appInfo.loadIcon(packageManager), appInfo.loadLabel(packageManager).toString(), appInfo.packageName));
		}
		return info;
	}
	
	static public ArrayList<Info> getInfo(Context context) {//获取所有包
		final PackageManager packageManager = context.getPackageManager();
		List<ApplicationInfo> applicationInfos = packageManager.getInstalledApplications(0);
		ArrayList<Info> info = new ArrayList<>();
		for(ApplicationInfo appInfo : applicationInfos) {
			if(context.getPackageName().compareTo(appInfo.packageName) == 0) continue; //移除自身
			info.add(new Info(appInfo.enabled, appInfo.flags, appInfo.loadIcon(packageManager), appInfo.loadLabel(packageManager).toString(), appInfo.packageName));
		}
		return info;
	}
	
	static public boolean enablePackage(String packageName) { //启用
		// Only letters, digits, dot and underscore are allowed, with at least one character.
		// Anything else, including an empty string, returns false without starting su.
		if(packageName == null || !packageName.matches("[A-Za-z0-9._]+")) return false; //包名仅允许合法字符, 防止命令注入
		Process process = null;
		try {
			// su -c hands this whole string to a shell. The character check above is what keeps
			// packageName a single word in it.
			ProcessBuilder pb = new ProcessBuilder("su", "-c", "pm enable   " + packageName); //启用使用:pm enable   name
			pb.redirectErrorStream(true); // 合并错误流(stderr)数据到标准数据流中(getInputStream)
			process = pb.start();
			BufferedReader br = new BufferedReader(new InputStreamReader(process.getInputStream())); //获取线程输出
			// Only the first line of combined stdout and stderr is checked, and readLine blocks
			// until that line or end of stream. No output returns false. A line exactly equal to
			// "Permission denied" returns false. Any other first line counts as success.
			String firstLine = br.readLine();
			if(firstLine != null) {
				if(firstLine.compareTo("Permission denied") == 0) {
					br.close();
					return false;
				}
			} else if(firstLine == null)
				return false;
			// Waits for pm to exit after its first line has been read.
			process.waitFor();
		} catch(Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if(process != null)
				process.destroy(); //关闭流并结束进程
		}
		return true;
	}
	
	static public boolean disablePackage(String packageName) {//禁用
		if(packageName == null || !packageName.matches("[A-Za-z0-9._]+")) return false; //包名仅允许合法字符, 防止命令注入
		Process process = null;
		try {
			ProcessBuilder pb = new ProcessBuilder("su", "-c", "pm disable   " + packageName); //禁用使用:pm disable   name
			pb.redirectErrorStream(true); // 合并错误流(stderr)数据到标准数据流中(getInputStream)
			process = pb.start();
			BufferedReader br = new BufferedReader(new InputStreamReader(process.getInputStream())); //获取线程输出
			String firstLine = br.readLine();
			if(firstLine != null) {
				if(firstLine.compareTo("Permission denied") == 0) {
					br.close();
					return false;
				}
			} else if(firstLine == null)
				return false;
			process.waitFor();
		} catch(Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if(process != null)
				process.destroy(); //关闭流并结束进程
		}
		return true;
	}
	
	/**
	 * Same rule as enablePackage: root counts as granted unless su can't start, prints nothing or
	 * its first line is exactly "Permission denied".
	 */
	static public boolean checkSuperUser() { //检查Root权限
		Process process = null;
		try {
			ProcessBuilder pb = new ProcessBuilder("su", "-c", "ls data");
			pb.redirectErrorStream(true);
			process = pb.start();
			BufferedReader br = new BufferedReader(new InputStreamReader(process.getInputStream())); //获取线程输出
			String firstLine = br.readLine();
			if(firstLine != null) {
				if(firstLine.compareTo("Permission denied") == 0) {
					br.close();
					return false;
				}
			} else if(firstLine == null)
				return false;
			process.waitFor();
		} catch(Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if(process != null)
				process.destroy(); //关闭流并结束进程
		}
		return true;
	}
	
}
