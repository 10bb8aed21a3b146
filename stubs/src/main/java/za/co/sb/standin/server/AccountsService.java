/* Stand-in for the bank's accounts service: the data of the stand-in business module "accounts". */
package za.co.sb.standin.server;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

import za.co.sb.accounts.to.AccountExportTO;
import za.co.sb.accounts.to.AccountListQueryTO;
import za.co.sb.accounts.to.AccountQueryTO;
import za.co.sb.accounts.to.AccountReportTO;
import za.co.sb.accounts.to.AccountTO;
import za.co.sb.accounts.to.StatementLineTO;
import za.co.sb.accounts.to.StatementTO;
import za.co.sb.core.common.to.IssueLogTO;
import za.co.sb.core.common.to.IssueTO;
import za.co.sb.core.common.to.ResultTO;
import za.co.sb.core.to.ListTransferObject;
import za.co.sb.core.to.TransferObject;
import za.co.sb.standin.server.StandInServer.Session;

/**
 * Answers module "accounts", function "AccountsBean", from standin/accounts.json: pages of
 * accounts, one account, its statement, the account report and the export; saveAccount checks an
 * account and changes the data. Single accounts, statements and saves are answered as ResultTOs
 * carrying the issues found (ERROR, WARNING or INFO). A bank user (a profile of standin/users.json
 * with a bankKey) may see the accounts held at that bank only: a page holding another bank's
 * account is refused with HTTP 403.
 */
class AccountsService {

    private static final int DEFAULT_PAGE_SIZE = 10;

    private final List<JSONObject> accounts = new ArrayList<JSONObject>();
    private final List<JSONObject> transactions = new ArrayList<JSONObject>();

    AccountsService() {
        JSONObject data = read("/standin/accounts.json");
        data.getJSONArray("accounts").forEach(account -> accounts.add((JSONObject) account));
        data.getJSONArray("transactions").forEach(transaction -> transactions.add((JSONObject) transaction));
    }

    synchronized TransferObject handle(String function, String method, TransferObject request, Session session) {
        if (!"AccountsBean".equals(function)) {
            return DataService.UNKNOWN;
        }
        switch (method) {
        case "getAccounts":
            return page((AccountListQueryTO) request, session.bankKey);
        case "getAccount":
            return account(((AccountQueryTO) request).getAccountId());
        case "saveAccount":
            return save((AccountTO) request);
        case "getStatements":
            return statement(((AccountQueryTO) request).getAccountId());
        case "getAccountReport":
            return report((AccountListQueryTO) request);
        case "exportAccounts":
            return export((AccountListQueryTO) request);
        default:
            return DataService.UNKNOWN;
        }
    }

    /**
     * The page starting at the query's position, as long as its display page size. The reply's
     * position is the start of the next page. A page holding an account of another bank than the
     * user's is forbidden.
     */
    private ListTransferObject page(AccountListQueryTO query, Long usersBank) {
        List<JSONObject> matching = matching(query);
        int size = query.getDisplayPageSize() > 0 ? query.getDisplayPageSize() : DEFAULT_PAGE_SIZE;
        int start = Math.max(0, query.getPosition());
        ListTransferObject page = new ListTransferObject();
        for (JSONObject account : matching.subList(Math.min(start, matching.size()), Math.min(start + size, matching.size()))) {
            if (usersBank != null && account.getLong("bankId") != usersBank) {
                throw new StandInServer.Forbidden();
            }
            page.getList().add(toTO(account));
        }
        page.setPostition(start + size);
        page.setPageSize(size);
        page.setRowCount(matching.size());
        return page;
    }

    private ResultTO account(Long id) {
        JSONObject account = find(id);
        ResultTO result = new ResultTO(account == null ? null : toTO(account));
        if (account == null) {
            addIssue(result, "ERROR", "gERRaccountNotFound", String.valueOf(id));
            result.setStatusCode(1);
        } else {
            if ("CLOSED".equals(account.getString("status"))) {
                addIssue(result, "INFO", "gINFaccountClosed", account.getString("number"));
            }
            if (balance(account).signum() < 0) {
                addIssue(result, "WARNING", "gWRNaccountOverdrawn", account.getString("number"),
                        account.getString("currency") + " " + balance(account));
            }
        }
        return result;
    }

    /** Saves the name, country and status of an account, or refuses it with the errors found. */
    private ResultTO save(AccountTO changed) {
        JSONObject account = find(changed.getId());
        ResultTO result = new ResultTO(changed);
        if (account == null) {
            addIssue(result, "ERROR", "gERRaccountNotFound", String.valueOf(changed.getId()));
        } else {
            String name = changed.getName() == null ? "" : changed.getName().trim();
            if (name.isEmpty()) {
                addIssue(result, "ERROR", "gERRaccountNameRequired");
            }
            if ("CLOSED".equals(changed.getStatus()) && balance(account).signum() != 0) {
                addIssue(result, "ERROR", "gERRaccountNotEmpty", account.getString("currency") + " " + balance(account));
            }
            if (!result.hasIssues()) {
                account.put("name", name).put("country", changed.getCountry()).put("status", changed.getStatus());
                result.setTransferObject(toTO(account));
            }
        }
        result.setStatusCode(result.hasIssues() ? 1 : 0);
        return result;
    }

    /** The account's transactions by date, with the balance after each; the last ends at the account's balance. */
    private ResultTO statement(Long id) {
        StatementTO statement = new StatementTO();
        ResultTO result = new ResultTO(statement);
        JSONObject account = find(id);
        if (account == null) {
            addIssue(result, "INFO", "gINFchooseAccount");
            return result;
        }
        List<JSONObject> lines = new ArrayList<JSONObject>();
        BigDecimal running = balance(account);
        for (JSONObject transaction : transactions) {
            if (transaction.getLong("accountId") == account.getLong("id")) {
                lines.add(transaction);
                running = running.subtract(new BigDecimal(transaction.getString("amount")));
            }
        }
        lines.sort((one, other) -> one.getString("date").compareTo(other.getString("date")));
        statement.setAccountId(account.getLong("id"));
        statement.setAccountNumber(account.getString("number"));
        statement.setCurrency(account.getString("currency"));
        statement.setOpeningBalance(running);
        for (JSONObject transaction : lines) {
            StatementLineTO line = new StatementLineTO();
            line.setDate(transaction.getString("date"));
            line.setDescription(transaction.getString("description"));
            line.setAmount(new BigDecimal(transaction.getString("amount")));
            running = running.add(line.getAmount());
            line.setBalance(running);
            statement.getLines().add(line);
        }
        statement.setClosingBalance(running);
        if (lines.isEmpty()) {
            addIssue(result, "INFO", "gINFnoTransactions", account.getString("number"));
        }
        return result;
    }

    private AccountReportTO report(AccountListQueryTO query) {
        AccountReportTO report = new AccountReportTO();
        Map<String, BigDecimal> totals = new TreeMap<String, BigDecimal>();
        for (JSONObject account : matching(query)) {
            report.getAccounts().add(toTO(account));
            totals.merge(account.getString("currency"), balance(account), BigDecimal::add);
        }
        totals.forEach((currency, total) -> report.getTotals().add(currency + " " + total));
        report.setGeneratedAt(LocalDateTime.now().withNano(0).toString());
        return report;
    }

    private AccountExportTO export(AccountListQueryTO query) {
        AccountExportTO export = new AccountExportTO();
        export.setRowCount(matching(query).size());
        return export;
    }

    private List<JSONObject> matching(AccountListQueryTO query) {
        String text = query.getSearchText() == null ? "" : query.getSearchText().trim().toLowerCase();
        List<JSONObject> matching = new ArrayList<JSONObject>();
        for (JSONObject account : accounts) {
            if ((query.getCustomerId() == null || query.getCustomerId() == account.getLong("customerId"))
                    && (query.getBankId() == null || query.getBankId() == account.getLong("bankId"))
                    && (account.getString("number") + " " + account.getString("name")).toLowerCase().contains(text)) {
                matching.add(account);
            }
        }
        return matching;
    }

    private JSONObject find(Long id) {
        for (JSONObject account : accounts) {
            if (id != null && account.getLong("id") == id) {
                return account;
            }
        }
        return null;
    }

    private static BigDecimal balance(JSONObject account) {
        return new BigDecimal(account.getString("balance"));
    }

    private static AccountTO toTO(JSONObject account) {
        AccountTO to = new AccountTO();
        to.setId(account.getLong("id"));
        to.setNumber(account.getString("number"));
        to.setName(account.getString("name"));
        to.setType(account.getString("type"));
        to.setCurrency(account.getString("currency"));
        to.setBalance(balance(account));
        to.setStatus(account.getString("status"));
        to.setCountry(account.getString("country"));
        to.setCustomerId(account.getLong("customerId"));
        to.setBankId(account.getLong("bankId"));
        return to;
    }

    private static void addIssue(ResultTO result, String type, String code, String... params) {
        if (result.getIssueLog() == null) {
            result.setIssueLog(new IssueLogTO());
        }
        IssueTO issue = new IssueTO();
        issue.setIssueType(type);
        issue.setMessageCode(code);
        issue.setMessageParams(params);
        result.getIssueLog().getIssues().add(issue);
    }

    private static JSONObject read(String resource) {
        try (InputStream in = AccountsService.class.getResourceAsStream(resource)) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + resource, e);
        }
    }
}
