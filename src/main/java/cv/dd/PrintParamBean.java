package cv.dd;

/**
 * フォーム印刷に指定するパラメータBean
 * 
 */
public class PrintParamBean {

	/** 帳票定義 */
	private DefBean def = null;

	/** 印刷モード */
	private int mode = 0;

	/** データタイプ */
	private int datatype = 0;

	/** 文書名 */
	private String title = null;

	/** サーバのフォルダ */
	private String serverFolder = null;

	/** フォーム選択 */
	private int selectForm = 0;

	/** 既定のプリンタ */
	private int defPrinter = 0;

	/** フォームチェック */
	private int formCheck = 0;

	/** フォームリンク項目指定 */
	private int formLinkItem = 0;

	/** フォームチェックモード */
	private int formSetMode = 0;

	/** 割り込みキー */
	private int keyBreak = 0;

	/** X方向調整 */
	private int adjustX = 0;

	/** Y方向調整 */
	private int adjustY = 0;

	/** デ−タ上の開始ペ−ジ番号 */
	private int startPage = 0;

	/** デ−タ上の終了ペ−ジ番号 */
	private int endPage = 0;

	/** プレビュー表示モードでズーム率 */
	private int magnification = 0;

	/** 連帳指定で行指定 */
	private int numPage = 0;

	/** ラベルの開始ラベル番号指定 */
	private int startLabel = 0;

	/** プレビュー表示モード選択 */
	private int previewMode = 0;

	/**
	 * @return adjustX を戻します。
	 */
	public int getAdjustX() {
		return adjustX;
	}

	/**
	 * @return adjustY を戻します。
	 */
	public int getAdjustY() {
		return adjustY;
	}

	/**
	 * @return datatype を戻します。
	 */
	public int getDatatype() {
		return datatype;
	}

	/**
	 * @return def を戻します。
	 */
	public DefBean getDef() {
		return def;
	}

	/**
	 * @return defPrinter を戻します。
	 */
	public int getDefPrinter() {
		return defPrinter;
	}

	/**
	 * @return endPage を戻します。
	 */
	public int getEndPage() {
		return endPage;
	}

	/**
	 * @return formCheck を戻します。
	 */
	public int getFormCheck() {
		return formCheck;
	}

	/**
	 * @return formLinkItem を戻します。
	 */
	public int getFormLinkItem() {
		return formLinkItem;
	}

	/**
	 * @return formSetMode を戻します。
	 */
	public int getFormSetMode() {
		return formSetMode;
	}

	/**
	 * @return keyBreak を戻します。
	 */
	public int getKeyBreak() {
		return keyBreak;
	}

	/**
	 * @return magnification を戻します。
	 */
	public int getMagnification() {
		return magnification;
	}

	/**
	 * @return mode を戻します。
	 */
	public int getMode() {
		return mode;
	}

	/**
	 * @return numPage を戻します。
	 */
	public int getNumPage() {
		return numPage;
	}

	/**
	 * @return previewMode を戻します。
	 */
	public int getPreviewMode() {
		return previewMode;
	}

	/**
	 * @return selectForm を戻します。
	 */
	public int getSelectForm() {
		return selectForm;
	}

	/**
	 * @return serverFolder を戻します。
	 */
	public String getServerFolder() {
		return serverFolder;
	}

	/**
	 * @return startLabel を戻します。
	 */
	public int getStartLabel() {
		return startLabel;
	}

	/**
	 * @return startPage を戻します。
	 */
	public int getStartPage() {
		return startPage;
	}

	/**
	 * @return title を戻します。
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * @param adjustX
	 *            adjustX を設定。
	 */
	public void setAdjustX(int adjustX) {
		this.adjustX = adjustX;
	}

	/**
	 * @param adjustY
	 *            adjustY を設定。
	 */
	public void setAdjustY(int adjustY) {
		this.adjustY = adjustY;
	}

	/**
	 * @param datatype
	 *            datatype を設定。
	 */
	public void setDatatype(int datatype) {
		this.datatype = datatype;
	}

	/**
	 * @param def
	 *            def を設定。
	 */
	public void setDef(DefBean def) {
		this.def = def;
	}

	/**
	 * @param defPrinter
	 *            defPrinter を設定。
	 */
	public void setDefPrinter(int defPrinter) {
		this.defPrinter = defPrinter;
	}

	/**
	 * @param endPage
	 *            endPage を設定。
	 */
	public void setEndPage(int endPage) {
		this.endPage = endPage;
	}

	/**
	 * @param formCheck
	 *            formCheck を設定。
	 */
	public void setFormCheck(int formCheck) {
		this.formCheck = formCheck;
	}

	/**
	 * @param formLinkItem
	 *            formLinkItem を設定。
	 */
	public void setFormLinkItem(int formLinkItem) {
		this.formLinkItem = formLinkItem;
	}

	/**
	 * @param formSetMode
	 *            formSetMode を設定。
	 */
	public void setFormSetMode(int formSetMode) {
		this.formSetMode = formSetMode;
	}

	/**
	 * @param keyBreak
	 *            keyBreak を設定。
	 */
	public void setKeyBreak(int keyBreak) {
		this.keyBreak = keyBreak;
	}

	/**
	 * @param magnification
	 *            magnification を設定。
	 */
	public void setMagnification(int magnification) {
		this.magnification = magnification;
	}

	/**
	 * @param mode
	 *            mode を設定。
	 */
	public void setMode(int mode) {
		this.mode = mode;
	}

	/**
	 * @param numPage
	 *            numPage を設定。
	 */
	public void setNumPage(int numPage) {
		this.numPage = numPage;
	}

	/**
	 * @param previewMode
	 *            previewMode を設定。
	 */
	public void setPreviewMode(int previewMode) {
		this.previewMode = previewMode;
	}

	/**
	 * @param selectForm
	 *            selectForm を設定。
	 */
	public void setSelectForm(int selectForm) {
		this.selectForm = selectForm;
	}

	/**
	 * @param serverFolder
	 *            serverFolder を設定。
	 */
	public void setServerFolder(String serverFolder) {
		this.serverFolder = serverFolder;
	}

	/**
	 * @param startLabel
	 *            startLabel を設定。
	 */
	public void setStartLabel(int startLabel) {
		this.startLabel = startLabel;
	}

	/**
	 * @param startPage
	 *            startPage を設定。
	 */
	public void setStartPage(int startPage) {
		this.startPage = startPage;
	}

	/**
	 * @param title
	 *            title を設定。
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * フォーム印刷パラメータを設定する
	 * 
	 * @param ddb
	 *            フォーム印刷パラメータを設定するバッファ
	 * @return パラメータのサイズ
	 * @throws Exception
	 *             文字コードエラーなど
	 */
	public int putParams(DDByteBuffer ddb) throws Exception {
		int size = 0;
		size += 76;
		if (title != null) {
			size += title.getBytes("MS932").length;
		}
		size += 1;
		if (serverFolder != null) {
			size += serverFolder.getBytes("MS932").length;
		}
		size += 1;
		size += 3;
		ddb.putInt(size + 4);
		System.out.println("Print Param Size=" + (size + 4));
		ddb.putInt(mode);
		ddb.putInt(datatype);
		ddb.putInt(selectForm);
		ddb.putInt(defPrinter);
		ddb.putInt(formCheck);
		ddb.putInt(formLinkItem);
		ddb.putInt(formSetMode);
		ddb.putInt(keyBreak);
		ddb.putInt(adjustX);
		ddb.putInt(adjustY);
		ddb.putInt(startPage);
		ddb.putInt(endPage);
		ddb.putInt(magnification);
		ddb.putInt(numPage);
		ddb.putInt(startLabel);
		ddb.putInt(previewMode);
		ddb.putInt(0);
		ddb.putInt(0);
		ddb.putInt(0);
		if (title == null) {
			ddb.put((byte) 0);
		} else {
			ddb.putStr(title);
		}
		if (serverFolder == null) {
			ddb.put((byte) 0);
		} else {
			ddb.putStr(serverFolder);
		}
		ddb.put((byte) 0);
		ddb.put((byte) 0);
		ddb.put((byte) 0);
		if (def != null) {
			def.putDefData(ddb);
		}
		return size;
	}
}
