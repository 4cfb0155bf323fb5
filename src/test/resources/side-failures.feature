Feature: SIDE failures

  Scenario: Missing test
    Given test "nothing" in SIDE project "examples/side/search.side" is executed

  Scenario: Unsupported command
    Given test "t" in SIDE project "{'tests':[{'name':'t','commands':[{'command':'dance','target':''}]}]}" is executed

  Scenario: Failed assertion
    Given test "t" in SIDE project "{'tests':[{'name':'t','commands':[{'command':'open','target':'data:text/html,<title>Here</title>'},{'command':'assertTitle','target':'Wanted'}]}]}" is executed
