/*
 * Holds the game's fixed interface texts in Vietnamese, grouped by screen, as static constants
 * read by the UI classes. Some arrays run parallel to others or to class order, so their order and
 * length matter when entries change.
 */
package app.item;

// UI texts.
public final class Strings {
	// Common buttons
	public static final String select = "Chọn", confirmLabel = "Đồng ý", CONFIRM = "Xác nhận", CANCEL = "Hủy", cancelLabel = "Hủy";
	/**
	 * CANCEL and cancelLabel, like back and backLabel below, hold the same text, so changing one
	 * does not change the other.
	 */
	public static final String closeLabel = "Đóng", acceptLabel = "Chấp nhận", declineLabel = "Từ chối", dismissLabel = "Bỏ qua";
	public static final String yesLabel = "Có", noLabel = "Không", openLabel = "Xem", back = "Quay lại", backLabel = "Quay lại", lockLabel = "Khóa";
	public static final String PREVIOUS = "Trước", NEXT = "Sau", WEAR = "Mặc thử", wearLabel = "Mặc";

	// Login
	public static final String continuePrefix = "Tiếp tục với tài khoản", savedSuffix = " đã lưu?";
	/**
	 * stopLoading and loadingTooLong are separate strings; the login screen uses one as a button
	 * label and the other as a message.
	 */
	public static final String stopLoading = "Dừng tải", loadingTooLong = "Tải dữ liệu quá lâu. Vui lòng thử lại sau.";

	// Character creation
	public static final String heading = "Tạo nhân vật", infoText = "Chọn nhân vật và môn phái:", nameHint = "Nhập tên nhân vật";
	/**
	 * Two rows are the creation screen's two tabs: sword, blade and spear fighters on the first,
	 * archer and mage on the second, the order Session gives the classes.
	 */
	public static final String[][] choiceNames = {{"Kiếm khách", "Đao khách", "Thương khách"}, {"Cung thủ", "Pháp sư"}};
	/**
	 * Runs parallel to choiceNames, row by row and index by index, so a class added to one needs a
	 * matching entry in the other.
	 */
	public static final String[][] choiceDescs = {
		{"Dùng kiếm, tấn công nhanh và linh hoạt.", "Dùng đao, sát thương lớn, máu trâu.", "Dùng thương, đánh xa và phòng thủ tốt."},
		{"Bắn cung từ xa, né tránh cao.", "Dùng phép thuật, sát thương diện rộng."}};

	// Chat window
	public static final String TITLE = "Tin nhắn", LABEL_DEFAULT = "Đóng", LABEL_ALT = "Tùy chọn", ACTION_RENAME = "Đổi tên";
	/**
	 * NAME_PREFIX ends with a space so a name can be appended to it directly.
	 */
	public static final String ACTION_CLEAR = "Xóa hết", NAME_PREFIX = "Trò chuyện với ", SYSTEM = "Hệ thống";

	// Game menu
	// each label says what its button's event does: notices 0 the inbox, pkMode 1 the PK mode, chat 10 the chat line, logout 8 log out
	public static final String notices = "Thông báo", pkMode = "Chế độ PK", group = "Nhóm", exit = "Thoát", settings = "Cài đặt";
	public static final String sound = "Âm thanh", chat = "Trò chuyện", roster = "Danh sách", shop = "Cửa hàng", friends = "Bạn bè", logout = "Đăng xuất";
	public static final String switchToFirstLanguage = "Tiếng Việt", switchToSecondLanguage = "Tiếng Anh";
	/**
	 * The confirmation warns that switching language restarts the game.
	 */
	public static final String languageConfirm = "Đổi ngôn ngữ sẽ khởi động lại trò chơi. Bạn có muốn tiếp tục?", languageConfirmButton = "Đổi";
	public static final String groupConfirm = "Bạn chưa có nhóm. Tạo nhóm mới?", groupConfirmButton = "Tạo nhóm";
	public static final String soundUnavailable = "Âm thanh hiện không dùng được.", rosterUnavailable = "Danh sách hiện chưa có.";
	public static final String menuLabel = "Menu", bagLabel = "Hành trang";
	/**
	 * Differs from emptyQueueText below; each is a separate constant for an empty notification
	 * list.
	 */
	public static final String queueEmpty = "Bạn không có thông báo mới.";
	/**
	 * Five PK mode names, in the order the menu offers them.
	 */
	public static final String[] optionEntries = {"Hòa bình", "Tổ đội", "Bang hội", "Thiện ác", "Đồ sát"};

	// Settings
	public static final String[] tabTitles = {"Chung", "Hiển thị", "Vật phẩm", "Khác"};
	public static final String[][] optionLabels = {{"Hiện tên nhân vật", "Nhạc nền", "Hiệu ứng âm thanh", "Rung"}};
	/**
	 * Eight toggles, the same count as Game.settingFlags, so one label per saved flag.
	 */
	public static final String[] toggleLabels = {"Hiện tên người chơi", "Nhạc nền", "Hiện thanh máu", "Hiện hiệu ứng kỹ năng",
		"Hiện người chơi khác", "Tự động nhặt đồ", "Nhận lời mời nhóm", "Nhận lời mời giao dịch"};

	// Popups, party, character view
	public static final String pkButtonLabel = "Đổi PK", partyNotice = "Chức năng nhóm này đang được cập nhật.";
	public static final String partyTitle = "Tổ đội", TAB_ITEMS = "Vật phẩm", TAB_SKILLS = "Kỹ năng";
	public static final String[] tabNames = {"Tên", "Cấp", "Máu", "Khu vực"}, buttonNames = {"Thông tin"};

	// Notifications
	public static final String queueTitle = "Thông báo", emptyQueueText = "Không có thông báo nào.";
	/**
	 * Both suffixes start with a space because they follow a sender's name.
	 */
	public static final String requestSuffix = " gửi lời mời kết bạn.", noticeSuffix = " gửi cho bạn một thông báo.";
	/**
	 * The prefix and suffix surround the inviter's name in one question.
	 */
	public static final String questionPrefix = "Bạn có đồng ý lời mời của", questionSuffix = "không";
	/**
	 * offerSuffix has spaces on both sides, so an amount can go between it and amountUnit.
	 */
	public static final String offerSuffix = " muốn đưa cho bạn ", amountUnit = "xu", inviteSuffix = " mời bạn tham gia nhóm.";
	public static final String systemName = "Hệ thống", broadcastName = "Thế giới", announcementName = "Thông báo";

	// Item and skill details
	public static final String levelLabel = "Yêu cầu cấp", maxLabel = "(tối đa)", extraLabel = "(cộng thêm)", secondLineSuffix = "(lần sau)";
	/**
	 * Both labels end with a colon and a space, so a value is appended directly.
	 */
	public static final String timeLabel = "Thời hạn: ", expireLabel = "Hết hạn sau: ";
	/**
	 * Five entries, one per class in Session's class order: sword, blade, spear, archer, mage.
	 */
	public static final String[] infoLabels = {"Dành cho Kiếm khách", "Dành cho Đao khách", "Dành cho Thương khách", "Dành cho Cung thủ", "Dành cho Pháp sư"};
	public static final String typeLabel = "Loại", costLabel = "Tiêu hao MP", effectLabel = "Hiệu quả", cooldownLabel = "Hồi chiêu";
	public static final String durationLabel = "Thời gian", lockedText = "Chưa mở khóa", unlearnedText = "Chưa học kỹ năng này";
	/**
	 * Three skill kinds: attack, support and passive.
	 */
	public static final String[] typeNames = {"Tấn công", "Hỗ trợ", "Bị động"};

	// Bag, shop and points
	public static final String useLabel = "Dùng", useAll = "Dùng hết", useOne = "Dùng 1", infoLabel = "Thông tin", detailLabel = "Chi tiết";
	public static final String dropLabel = "Vứt bỏ", buy = "Mua", sell = "Bán", sellAll = "Bán hết", sellOneLabel = "Bán 1", boughtLabel = "Đã mua";
	public static final String add = "Thêm", remove = "Bỏ", actionLabel = "Thực hiện", shortcutLabel = "Gán phím", slotLabel = "Ô phím";
	/**
	 * Pieces of one purchase question: the item goes after buyPrefix, the price after pricePrefix,
	 * and buySuffix closes it.
	 */
	public static final String buyPrefix = "Bạn có muốn mua", pricePrefix = "với giá", buySuffix = "không";
	public static final String buyMany = "Mua nhiều", amountLabel = "Số lượng muốn mua";
	public static final String sellPrefix = "Xác nhận", sellWord = "bán";
	/**
	 * Pieces of the question that spends points, either on a stat or to learn a skill.
	 */
	public static final String addPrefix = "Bạn có muốn cộng", pointWord = "điểm", learnWord = "để học", skillWord = "kỹ năng";
	public static final String notEnoughPoints = "Bạn không đủ điểm.", emptyNotice = "Bạn không còn điểm để cộng.", pointsLabel = "Điểm";
	/**
	 * Four stats; typeTips below gives each one's effect at the same index.
	 */
	public static final String[] statNames = {"Sinh khí", "Linh khí", "Sức mạnh", "Thân pháp"};
	public static final String[] typeTips = {"Sinh khí: tăng HP", "Linh khí: tăng MP", "Sức mạnh: tăng sát thương", "Thân pháp: tăng né tránh"};
	public static final String sendConfirm = "Gửi tin nhắn lên kênh thế giới?", sendLabel = "Gửi";

	// Upgrade and crafting
	public static final String addLabel = "Thêm", textRemove = "Bỏ ra", nextLabel = "Tiếp tục", textConfirm = "Xác nhận";
	public static final String textEnhance = "Cường hóa", textFuse = "Dung hợp", textCaption = "Chọn vật phẩm", textBack = "Quay lại";
	public static final String rateLabel = "Tỉ lệ thành công";
	public static final String limitReached = "Đã đạt số lượng tối đa.", alreadyAdded = "Vật phẩm này đã được chọn.";
	/**
	 * The six-item minimum is part of the text itself, so changing the required count also means
	 * changing this string.
	 */
	public static final String needMainItem = "Hãy chọn vật phẩm chính trước.", notEnoughItems = "Cần ít nhất 6 vật phẩm để ghép.";
	public static final String missingItems = "Chưa đủ vật phẩm để dung hợp.", slotsNotFilled = "Hãy đặt vật phẩm vào đủ các ô.";
	// name suffixes of the stronger monsters (by name colour)
	public static final String colorOneSuffix = "(Thủ lĩnh)", colorThreeSuffix = "(Tinh anh)";
}
